/*
 * Binds a contact's number row. inflate creates the layout detached and adds it to the parent when
 * asked. bind finds the call and chat buttons and the two texts by id, then either returns the
 * binding or throws with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

/**
 * Binds row_contact_number, one number of a contact with its call and message buttons.
 */
public final class ContactNumberRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView call;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final MaterialTextView desc;

  @NonNull
  public final MaterialTextView number;

  private ContactNumberRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView call,
      @NonNull ImageView chat, @NonNull MaterialTextView desc, @NonNull MaterialTextView number) {
    this.rootView = rootView;
    this.call = call;
    this.chat = chat;
    this.desc = desc;
    this.number = number;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactNumberRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach would return the parent rather than the row, so the row is added by
    // hand afterwards.
    View root = inflater.inflate(R.layout.row_contact_number, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactNumberRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in the order call, chat, desc, number, so when several views are missing the
    // first of these is the one reported.
    missingId: {
      id = R.id.call;
      ImageView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.chat;
      ImageView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.desc;
      MaterialTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.number;
      MaterialTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ContactNumberRowBinding((ConstraintLayout) rootView, call, chat, desc, number);
    }
    // getResourceName returns the package:type/name form, so the message pins down exactly which
    // id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
