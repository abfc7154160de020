/*
 * Inflates or wraps a dialog layout whose root is a MaterialCardView. The root holds three text
 * views, exposed as messageTxt, positiveAction and title. The inflate overloads hand the root to
 * bind, which finds the three children by id in that order and either builds the binding or throws
 * an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solvetor.secondphone.R;

public final class DialogSendMessageToUsBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView messageTxt;

  @NonNull
  public final AppCompatTextView positiveAction;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so only bind creates instances, after checking that all three views are non-null.
   */
  private DialogSendMessageToUsBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView messageTxt, @NonNull AppCompatTextView positiveAction,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.messageTxt = messageTxt;
    this.positiveAction = positiveAction;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendMessageToUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent; the card root stays detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendMessageToUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, with parent used only for layout
    // parameters, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_send_message_to_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order message_txt, positive_action, title, and stop at the first null.
   * Example: if title is absent, the first two lookups succeed, id becomes R.id.title, and the
   * message names it.
   */
  @NonNull
  public static DialogSendMessageToUsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.message_txt;
      AppCompatTextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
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

      // Reached only when all three lookups succeeded; a root of any class other than
      // MaterialCardView throws ClassCastException here.
      return new DialogSendMessageToUsBinding((MaterialCardView) rootView, messageTxt,
          positiveAction, title);
    }
    // Runs only after a break, so id names the first missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
