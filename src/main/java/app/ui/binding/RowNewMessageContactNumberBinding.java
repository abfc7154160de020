/*
 * Inflates or wraps a layout whose LinearLayout root holds two text views, exposed as label and
 * number. Only the three-argument inflate exists, so a parent for layout parameters is always
 * offered. bind finds both children by id in order and throws an exception naming the first one
 * missing.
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

public final class RowNewMessageContactNumberBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView label;

  @NonNull
  public final MaterialTextView number;

  /**
   * Private, so only bind creates instances, after both lookups return non-null.
   */
  private RowNewMessageContactNumberBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView label, @NonNull MaterialTextView number) {
    this.rootView = rootView;
    this.label = label;
    this.number = number;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNewMessageContactNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout parameters; the addView below does the
    // attaching, so attachToParent set to true with a null parent fails there.
    View root = inflater.inflate(R.layout.row_new_message_contact_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up label, then number, below rootView. Example: if label is absent, the first lookup
   * returns null and the message names R.id.label, so number is never checked.
   */
  @NonNull
  public static RowNewMessageContactNumberBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.label;
      MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.number;
      MaterialTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after both lookups
      // succeeded.
      return new RowNewMessageContactNumberBinding((LinearLayout) rootView, label, number);
    }
    // Reached only by a break; id is the first missing view, and getResourceName makes it
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
