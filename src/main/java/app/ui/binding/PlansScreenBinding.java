/*
 * Holds typed references to the eleven child views of a plans screen whose root is a
 * ConstraintLayout. The class offers only bind, so the layout must already be inflated elsewhere.
 * bind looks up each child by id, and the resulting object keeps them as final fields for the
 * caller to wire up clicks, text and the plans list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class PlansScreenBinding {
  /**
   * Kept private and returned through getRoot; it is the view given to bind, so the caller can
   * pass it to setContentView or attach it elsewhere.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView dismissBtn;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView img;

  @NonNull
  public final MaterialTextView pickAnotherNumberBtn;

  @NonNull
  public final RecyclerView plans;

  @NonNull
  public final MaterialTextView privacyPolicy;

  @NonNull
  public final MaterialTextView randomNumber;

  @NonNull
  public final MaterialTextView subTxt;

  @NonNull
  public final MaterialTextView subscribeBtn;

  @NonNull
  public final MaterialTextView terms;

  private PlansScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView dismissBtn, @NonNull LinearLayout footer, @NonNull ImageView img,
      @NonNull MaterialTextView pickAnotherNumberBtn, @NonNull RecyclerView plans,
      @NonNull MaterialTextView privacyPolicy, @NonNull MaterialTextView randomNumber,
      @NonNull MaterialTextView subTxt, @NonNull MaterialTextView subscribeBtn,
      @NonNull MaterialTextView terms) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.dismissBtn = dismissBtn;
    this.footer = footer;
    this.img = img;
    this.pickAnotherNumberBtn = pickAnotherNumberBtn;
    this.plans = plans;
    this.privacyPolicy = privacyPolicy;
    this.randomNumber = randomNumber;
    this.subTxt = subTxt;
    this.subscribeBtn = subscribeBtn;
    this.terms = terms;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlansScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out with id still naming it; no
    // view after it is searched, so at most one missing id is reported per call.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dismiss_btn;
      ImageView dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Another binding in this package also looks up the id img; each binding searches only under
      // its own rootView, so the two do not clash.
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.pick_another_number_btn;
      MaterialTextView pickAnotherNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (pickAnotherNumberBtn == null) {
        break missingId;
      }

      // The RecyclerView is only returned here; this binding sets no adapter or layout manager on
      // it.
      id = R.id.plans;
      RecyclerView plans = ViewBindings.findChildViewById(rootView, id);
      if (plans == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      MaterialTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.random_number;
      MaterialTextView randomNumber = ViewBindings.findChildViewById(rootView, id);
      if (randomNumber == null) {
        break missingId;
      }

      id = R.id.sub_txt;
      MaterialTextView subTxt = ViewBindings.findChildViewById(rootView, id);
      if (subTxt == null) {
        break missingId;
      }

      id = R.id.subscribe_btn;
      MaterialTextView subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.terms;
      MaterialTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout.
      return new PlansScreenBinding((ConstraintLayout) rootView, backBtn, dismissBtn, footer, img,
          pickAnotherNumberBtn, plans, privacyPolicy, randomNumber, subTxt, subscribeBtn, terms);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message is readable; a missing terms view, for example, yields a message ending in
    // id/terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
