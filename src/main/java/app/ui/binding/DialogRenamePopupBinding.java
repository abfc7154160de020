/*
 * Inflates or wraps a dialog layout whose root is a MaterialCardView. The root holds an editable
 * text field and two text views, exposed as newName, positiveAction and title. Both inflate
 * overloads pass the root to bind, which finds the three children by id in that order and throws
 * an exception naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solvetor.secondphone.R;

public final class DialogRenamePopupBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatEditText newName;

  @NonNull
  public final AppCompatTextView positiveAction;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so only bind creates instances, after checking that all three children are non-null.
   */
  private DialogRenamePopupBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatEditText newName, @NonNull AppCompatTextView positiveAction,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.newName = newName;
    this.positiveAction = positiveAction;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenamePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card root is detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenamePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters; the addView below attaches, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order new_name, positive_action, title. Example: if positive_action is
   * missing, newName is found, the second lookup returns null, and the message names
   * R.id.positive_action, so title is never checked.
   */
  @NonNull
  public static DialogRenamePopupBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.new_name;
      AppCompatEditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      id = R.id.positive_action;
      AppCompatTextView positiveAction = ViewBindings.findChildViewById(rootView, id);
      if (positiveAction == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView makes this cast throw ClassCastException after all
      // three lookups passed.
      return new DialogRenamePopupBinding((MaterialCardView) rootView, newName, positiveAction,
          title);
    }
    // Reached only by a break, so id is the first missing view; getResourceName turns it into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
