/*
 * Gives typed access to the name and number labels and the three button views (call, contact info,
 * send message) of the recent-calls menu sheet. inflate builds the sheet from its layout and
 * passes the root to bind. bind looks up the five views in turn and returns a binding only when
 * each one is present, so callers can wire all three buttons without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class RecentCallsMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView callBtn;

  @NonNull
  public final MaterialTextView contactInfoBtn;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView number;

  @NonNull
  public final MaterialTextView sendMessageBtn;

  private RecentCallsMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView callBtn, @NonNull MaterialTextView contactInfoBtn,
      @NonNull MaterialTextView name, @NonNull MaterialTextView number,
      @NonNull MaterialTextView sendMessageBtn) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.contactInfoBtn = contactInfoBtn;
    this.name = name;
    this.number = number;
    this.sendMessageBtn = sendMessageBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCallsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent's layout params while leaving attachment to the step
    // below. If attachToParent is true, that step fails when parent is null.
    View root = inflater.inflate(R.layout.bottomsheet_recent_calls_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCallsMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this block with id left at its ID. A missing
    // send_message_btn, the last lookup, is reported only after the other four have been found.
    missingId: {
      id = R.id.call_btn;
      MaterialTextView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.contact_info_btn;
      MaterialTextView contactInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoBtn == null) {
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

      id = R.id.send_message_btn;
      MaterialTextView sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      // The root is cast, so a layout root other than ConstraintLayout throws ClassCastException
      // here.
      return new RecentCallsMenuBinding((ConstraintLayout) rootView, callBtn, contactInfoBtn, name,
          number, sendMessageBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
