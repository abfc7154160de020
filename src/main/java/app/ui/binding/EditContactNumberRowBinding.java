/*
 * Gives typed access to the two edit fields, desc and number, and the more image of a
 * contact-number row. inflate builds the row from its layout and hands the root to bind. bind
 * resolves desc, more and number in that order and builds an instance only if all three exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.solvetor.secondphone.R;

public final class EditContactNumberRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText desc;

  @NonNull
  public final ImageView more;

  @NonNull
  public final AppCompatEditText number;

  private EditContactNumberRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText desc, @NonNull ImageView more,
      @NonNull AppCompatEditText number) {
    this.rootView = rootView;
    this.desc = desc;
    this.more = more;
    this.number = number;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditContactNumberRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching happens below when attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.row_edit_contact_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditContactNumberRowBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view exits this block with id naming it; for example, a missing more image
    // leaves id at R.id.more. The lines after the block then throw with that resource name.
    missingId: {
      id = R.id.desc;
      AppCompatEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.number;
      AppCompatEditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      return new EditContactNumberRowBinding((ConstraintLayout) rootView, desc, more, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
