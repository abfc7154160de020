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

/**
 * Binds bottomsheet_dialer_menu, the actions the dialer offers for the typed number.
 */
public final class DialerMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView addToContactBtn;

  @NonNull
  public final MaterialTextView newContactBtn;

  @NonNull
  public final MaterialTextView sendMessageBtn;

  @NonNull
  public final MaterialTextView title;

  private DialerMenuBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView addToContactBtn,
      @NonNull MaterialTextView newContactBtn, @NonNull MaterialTextView sendMessageBtn,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.addToContactBtn = addToContactBtn;
    this.newContactBtn = newContactBtn;
    this.sendMessageBtn = sendMessageBtn;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_dialer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_to_contact_btn;
      MaterialTextView addToContactBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToContactBtn == null) {
        break missingId;
      }

      id = R.id.new_contact_btn;
      MaterialTextView newContactBtn = ViewBindings.findChildViewById(rootView, id);
      if (newContactBtn == null) {
        break missingId;
      }

      id = R.id.send_message_btn;
      MaterialTextView sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialerMenuBinding((LinearLayout) rootView, addToContactBtn, newContactBtn,
          sendMessageBtn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
