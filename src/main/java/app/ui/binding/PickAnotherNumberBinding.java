/*
 * Gives typed access to a bottom sheet's title and its two LinearLayout options, sameCountry and
 * differentCountry. inflate builds the sheet from its layout and passes the root to bind. bind
 * must find all three views, or it throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class PickAnotherNumberBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout differentCountry;

  @NonNull
  public final LinearLayout sameCountry;

  @NonNull
  public final MaterialTextView title;

  private PickAnotherNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout differentCountry, @NonNull LinearLayout sameCountry,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.differentCountry = differentCountry;
    this.sameCountry = sameCountry;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickAnotherNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. A true attachToParent
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottomsheet_pick_another_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickAnotherNumberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the declared order. If both options are absent, the error names
    // different_country, since it is tried first.
    missingId: {
      id = R.id.different_country;
      LinearLayout differentCountry = ViewBindings.findChildViewById(rootView, id);
      if (differentCountry == null) {
        break missingId;
      }

      id = R.id.same_country;
      LinearLayout sameCountry = ViewBindings.findChildViewById(rootView, id);
      if (sameCountry == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new PickAnotherNumberBinding((LinearLayout) rootView, differentCountry, sameCountry,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
