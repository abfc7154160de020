/*
 * Inflates or wraps a layout whose ConstraintLayout root holds three text views, a
 * ShapeableImageView and a nested RecyclerView, exposed as desc, label, name, icon and numbers.
 * Only the three-argument inflate exists, and it passes the root to bind. bind checks the five
 * children in a fixed order and either builds the binding or throws an exception naming the first
 * missing id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class RowNewMessageContactsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView desc;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialTextView label;

  @NonNull
  public final MaterialTextView name;

  /**
   * A list held inside this layout itself; bind requires it like every other field and throws if
   * it is absent.
   */
  @NonNull
  public final RecyclerView numbers;

  /**
   * Private, so only bind creates instances, after all five lookups return non-null.
   */
  private RowNewMessageContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView desc, @NonNull ShapeableImageView icon,
      @NonNull MaterialTextView label, @NonNull MaterialTextView name,
      @NonNull RecyclerView numbers) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.label = label;
    this.name = name;
    this.numbers = numbers;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNewMessageContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters; the addView below attaches, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_new_message_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order desc, icon, label, name, numbers and stop at the first null. Example:
   * if name is missing, desc, icon and label are found, id becomes R.id.name, and the message
   * names it; numbers is never looked up.
   */
  @NonNull
  public static RowNewMessageContactsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.desc;
      MaterialTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.numbers;
      RecyclerView numbers = ViewBindings.findChildViewById(rootView, id);
      if (numbers == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new RowNewMessageContactsBinding((ConstraintLayout) rootView, desc, icon, label, name,
          numbers);
    }
    // Runs only after a break, so id is the first missing view; getResourceName turns it into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
