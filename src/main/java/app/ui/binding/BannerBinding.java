/*
 * Binds the included banner card. bind looks up the two text views inside the given card by id
 * and, if either is absent, throws naming the first one missing. There is no inflate, since the
 * card comes from an include in a parent layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

/**
 * Binds layout_banner, the pool-number offer included as banner_lyt. The root card is the
 * include itself (it takes the include's id), so it is cast rather than looked up.
 */
public final class BannerBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialTextView highlightTxt;

  @NonNull
  public final MaterialTextView offerTxt;

  private BannerBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull MaterialTextView highlightTxt, @NonNull MaterialTextView offerTxt) {
    this.rootView = rootView;
    this.card = card;
    this.highlightTxt = highlightTxt;
    this.offerTxt = offerTxt;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // highlight_txt is checked before offer_txt, so if both are missing only highlight_txt is
    // reported; any break skips the return below.
    missingId: {
      id = R.id.highlight_txt;
      MaterialTextView highlightTxt = ViewBindings.findChildViewById(rootView, id);
      if (highlightTxt == null) {
        break missingId;
      }

      id = R.id.offer_txt;
      MaterialTextView offerTxt = ViewBindings.findChildViewById(rootView, id);
      if (offerTxt == null) {
        break missingId;
      }

      // rootView and card are the same cast object, so a root that is not a MaterialCardView
      // throws ClassCastException.
      return new BannerBinding((MaterialCardView) rootView, (MaterialCardView) rootView,
          highlightTxt, offerTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
