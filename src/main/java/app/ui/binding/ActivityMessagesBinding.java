/*
 * Wraps a ConstraintLayout view tree and holds sixteen typed references to its views. Both inflate
 * overloads end in bind. bind looks up each required child in a fixed order and either builds the
 * binding or throws an exception that names the first id it could not find. The container field is
 * not looked up by id: it is the root itself, so container and getRoot() return the same object.
 * Every field is final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class ActivityMessagesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView attachBtn;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final MaterialTextView changeNumberBtn;

  @NonNull
  public final FrameLayout changeNumberBtnHolder;

  @NonNull
  public final ImageView closeDeleteMessagesBtn;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final MaterialCardView deleteMessagesLyt;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final AppCompatEditText newMessage;

  /**
   * Holds the same object as rootView; bind assigns it by casting the root and does no id lookup
   * for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView selectedMessagesLbl;

  @NonNull
  public final ImageView sendBtn;

  @NonNull
  public final ConstraintLayout sendMessageLyt;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned non-null.
   * The argument order must match the order of the call in bind; rootView and container receive
   * the same view.
   */
  private ActivityMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView attachBtn, @NonNull ImageView callBtn,
      @NonNull MaterialTextView changeNumberBtn, @NonNull FrameLayout changeNumberBtnHolder,
      @NonNull ImageView closeDeleteMessagesBtn,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView deleteBtn,
      @NonNull MaterialCardView deleteMessagesLyt, @NonNull RecyclerView messages,
      @NonNull AppCompatEditText newMessage, @NonNull ConstraintLayout container,
      @NonNull MaterialTextView selectedMessagesLbl, @NonNull ImageView sendBtn,
      @NonNull ConstraintLayout sendMessageLyt, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attachBtn = attachBtn;
    this.callBtn = callBtn;
    this.changeNumberBtn = changeNumberBtn;
    this.changeNumberBtnHolder = changeNumberBtnHolder;
    this.closeDeleteMessagesBtn = closeDeleteMessagesBtn;
    this.collapsingToolbar = collapsingToolbar;
    this.deleteBtn = deleteBtn;
    this.deleteMessagesLyt = deleteMessagesLyt;
    this.messages = messages;
    this.newMessage = newMessage;
    this.container = container;
    this.selectedMessagesLbl = selectedMessagesLbl;
    this.sendBtn = sendBtn;
    this.sendMessageLyt = sendMessageLyt;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent; the inflated root stays detached and gets no container layout
   * parameters.
   */
  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and parent is used only for layout
    // parameters. The addView below does the attaching, so attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById searches below rootView, and the first null breaks out of the labeled
   * block with id still naming that view. Example: if the layout lacks send_btn, the twelve
   * lookups before it succeed and the container cast runs; the break then leaves id equal to
   * R.id.send_btn, and the message names it.
   */
  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attach_btn;
      ImageView attachBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachBtn == null) {
        break missingId;
      }

      id = R.id.call_btn;
      ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.change_number_btn;
      MaterialTextView changeNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberBtn == null) {
        break missingId;
      }

      id = R.id.change_number_btn_holder;
      FrameLayout changeNumberBtnHolder = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberBtnHolder == null) {
        break missingId;
      }

      id = R.id.close_delete_messages_btn;
      ImageView closeDeleteMessagesBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeDeleteMessagesBtn == null) {
        break missingId;
      }

      // The collapsingToolbar field comes from the id ctl, whose name differs from the field name.
      id = R.id.ctl;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.delete_messages_lyt;
      MaterialCardView deleteMessagesLyt = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessagesLyt == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.new_message;
      AppCompatEditText newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      // This cast does not change id. If rootView is not a ConstraintLayout, it throws
      // ClassCastException before any later view is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.selected_messages_lbl;
      MaterialTextView selectedMessagesLbl = ViewBindings.findChildViewById(rootView, id);
      if (selectedMessagesLbl == null) {
        break missingId;
      }

      id = R.id.send_btn;
      ImageView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_message_lyt;
      ConstraintLayout sendMessageLyt = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLyt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again here to fill the rootView
      // field.
      return new ActivityMessagesBinding((ConstraintLayout) rootView, appBarLayout, attachBtn,
          callBtn, changeNumberBtn, changeNumberBtnHolder, closeDeleteMessagesBtn, collapsingToolbar,
          deleteBtn, deleteMessagesLyt, messages, newMessage, container, selectedMessagesLbl,
          sendBtn, sendMessageLyt, toolbar);
    }
    // After a break, id is the first missing view; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
