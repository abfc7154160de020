/*
 * Gives typed access to the four child views of an inflated country row. inflate builds the view
 * tree and hands its root to bind. bind looks each ID up in a fixed order and builds an instance
 * only when all four are found, so every child field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class CountryRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView capabilities;

  @NonNull
  public final MaterialTextView flag;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView number;

  private CountryRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView capabilities, @NonNull MaterialTextView flag,
      @NonNull MaterialTextView name, @NonNull MaterialTextView number) {
    this.rootView = rootView;
    this.capabilities = capabilities;
    this.flag = flag;
    this.name = name;
    this.number = number;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent together with false lets the inflater derive layout params from it without
    // attaching. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.row_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryRowBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that failed. For
    // example, a missing flag leaves id at R.id.flag, which the lines after the block turn into
    // the error message.
    missingId: {
      id = R.id.capabilities;
      RecyclerView capabilities = ViewBindings.findChildViewById(rootView, id);
      if (capabilities == null) {
        break missingId;
      }

      id = R.id.flag;
      MaterialTextView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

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

      // The root is cast here, so a row layout whose root isn't a ConstraintLayout throws
      // ClassCastException.
      return new CountryRowBinding((ConstraintLayout) rootView, capabilities, flag, name, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
