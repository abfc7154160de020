/*
 * Binds a contact preview screen laid out in R.layout.activity_preview_contact. It keeps ten child
 * views as final fields under a ConstraintLayout root, among them a toolbar, a photo inside a
 * ShapeOfView and a RecyclerView of numbers. The one-argument inflate delegates to the
 * three-argument form with no parent, which inflates the layout and calls bind. bind can also be
 * used alone on a view tree inflated elsewhere. Any missing child stops binding with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import io.github.florent37.shapeofview.ShapeOfView;

import androidx.viewbinding.ViewBindings;

public final class PreviewContactBinding {
  /**
   * The root of the inflated layout; getRoot returns it so the caller can show or attach the whole
   * layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView changeNumberBtn;

  @NonNull
  public final LinearLayout changeNumberLyt;

  @NonNull
  public final ImageView contactPhoto;

  @NonNull
  public final ShapeOfView contactPhotoLyt;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final RecyclerView numbers;

  @NonNull
  public final MaterialTextView selectedNumber;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView toolbarIcon;

  @NonNull
  public final MaterialTextView useLbl;

  private PreviewContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView changeNumberBtn, @NonNull LinearLayout changeNumberLyt,
      @NonNull ImageView contactPhoto, @NonNull ShapeOfView contactPhotoLyt,
      @NonNull MaterialTextView name, @NonNull RecyclerView numbers,
      @NonNull MaterialTextView selectedNumber, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView toolbarIcon, @NonNull MaterialTextView useLbl) {
    this.rootView = rootView;
    this.changeNumberBtn = changeNumberBtn;
    this.changeNumberLyt = changeNumberLyt;
    this.contactPhoto = contactPhoto;
    this.contactPhotoLyt = contactPhotoLyt;
    this.name = name;
    this.numbers = numbers;
    this.selectedNumber = selectedNumber;
    this.toolbar = toolbar;
    this.toolbarIcon = toolbarIcon;
    this.useLbl = useLbl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root gets no layout params from a parent and
    // is returned detached, which fits a layout used as a whole screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens below through addView, so the root is
    // added only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_preview_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The ten lookups follow the order of the fields. The first one that returns null leaves its
    // id in id and jumps to the exception, so if both name and toolbar were absent, only name
    // would be reported.
    missingId: {
      id = R.id.change_number_btn;
      MaterialTextView changeNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberBtn == null) {
        break missingId;
      }

      id = R.id.change_number_lyt;
      LinearLayout changeNumberLyt = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberLyt == null) {
        break missingId;
      }

      id = R.id.contact_photo;
      ImageView contactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoto == null) {
        break missingId;
      }

      id = R.id.contact_photo_lyt;
      // findChildViewById is generic, so the assignment casts the found view; a view of another
      // class under this id throws ClassCastException rather than breaking out.
      ShapeOfView contactPhotoLyt = ViewBindings.findChildViewById(rootView, id);
      if (contactPhotoLyt == null) {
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

      id = R.id.selected_number;
      MaterialTextView selectedNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectedNumber == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_icon;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      id = R.id.use_lbl;
      MaterialTextView useLbl = ViewBindings.findChildViewById(rootView, id);
      if (useLbl == null) {
        break missingId;
      }

      return new PreviewContactBinding((ConstraintLayout) rootView, changeNumberBtn,
          changeNumberLyt, contactPhoto, contactPhotoLyt, name, numbers, selectedNumber, toolbar,
          toolbarIcon, useLbl);
    }
    // id here is the last one assigned before the break, never one that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
