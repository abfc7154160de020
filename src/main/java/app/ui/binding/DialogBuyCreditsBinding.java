/*
 * Gives typed access to the title, the message and the two action views of the buy-credits dialog
 * card. Either inflate overload inflates the layout and passes its root to bind. bind checks each
 * ID in order and throws on the first one absent, so a returned binding always holds all four
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.solvetor.secondphone.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogBuyCreditsBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView negativeAction;

  @NonNull
  public final AppCompatTextView positiveAction;

  @NonNull
  public final AppCompatTextView title;

  private DialogBuyCreditsBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView message, @NonNull AppCompatTextView negativeAction,
      @NonNull AppCompatTextView positiveAction, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.message = message;
    this.negativeAction = negativeAction;
    this.positiveAction = positiveAction;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root gets no layout params from a parent
   * and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogBuyCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_buy_credits, parent,
        false);
    // When true, parent must be non-null. Inflation above never attaches, so this addView is the
    // only attach step.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyCreditsBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id set to its ID. getResourceName then turns that ID into the
    // name shown in the NullPointerException.
    missingId: {
      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative_action;
      AppCompatTextView negativeAction = ViewBindings.findChildViewById(rootView, id);
      if (negativeAction == null) {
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

      // The root is cast, so a layout whose root isn't a MaterialCardView fails here with
      // ClassCastException.
      return new DialogBuyCreditsBinding((MaterialCardView) rootView, message, negativeAction,
          positiveAction, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
