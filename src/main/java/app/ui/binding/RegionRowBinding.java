/*
 * Binds a small region row from R.layout.row_region that holds two text views, name and number,
 * under a ConstraintLayout root. inflate creates the row and calls bind, which finds both children
 * or throws naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class RegionRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView number;

  private RegionRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView name,
      @NonNull MaterialTextView number) {
    this.rootView = rootView;
    this.name = name;
    this.number = number;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached; addView runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // name is checked before number, so if both are absent the exception names only name.
    missingId: {
      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      MaterialTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Both children were found; the root must itself be a ConstraintLayout, or this cast throws.
      return new RegionRowBinding((ConstraintLayout) rootView, name, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
