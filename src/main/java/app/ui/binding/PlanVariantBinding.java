/*
 * Wraps a plan card layout whose root is a MaterialCardView and exposes seven of its child views
 * as final fields. inflate builds the view tree from R.layout.row_plan_variant_b and passes the
 * root to bind. bind looks up every child by id in a fixed order and either returns the binding or
 * throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class PlanVariantBinding {
  /**
   * This is the same object that was passed to bind, cast to MaterialCardView; getRoot hands it
   * back so callers can add the card to a list or container.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout button;

  @NonNull
  public final MaterialTextView details;

  @NonNull
  public final MaterialTextView duration;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView pricePer;

  @NonNull
  public final MaterialTextView tag;

  private PlanVariantBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout button,
      @NonNull MaterialTextView details, @NonNull MaterialTextView duration,
      @NonNull Guideline guideline, @NonNull MaterialTextView price,
      @NonNull MaterialTextView pricePer, @NonNull MaterialTextView tag) {
    this.rootView = rootView;
    this.button = button;
    this.details = details;
    this.duration = duration;
    this.guideline = guideline;
    this.price = price;
    this.pricePer = pricePer;
    this.tag = tag;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent for the root while leaving the root detached; it is added by hand only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_plan_variant_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanVariantBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // On a null lookup the break jumps past the return to the exception below with id still set to
    // the failed id, so the reported name is the first one missing in this order: btn, details,
    // duration, guideline, price, price_per, tag.
    missingId: {
      id = R.id.btn;
      ConstraintLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.details;
      MaterialTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.duration;
      MaterialTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_per;
      MaterialTextView pricePer = ViewBindings.findChildViewById(rootView, id);
      if (pricePer == null) {
        break missingId;
      }

      id = R.id.tag;
      MaterialTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a MaterialCardView, even when all
      // seven children were found.
      return new PlanVariantBinding((MaterialCardView) rootView, button, details, duration,
          guideline, price, pricePer, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
