/*
 * Binds one recent-call row laid out in R.layout.row_recent_call. It holds seven child views, such
 * as the caller name, the time, a type icon and a more button, under a ConstraintLayout root.
 * inflate creates the row and hands it to bind, which resolves each child by id and builds the
 * binding only when every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class RecentCallBinding {
  /**
   * The row's top view, returned by getRoot as the view to place in a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView desc;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView numberUsed;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final ImageView typeIcon;

  private RecentCallBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView desc,
      @NonNull ShapeableImageView icon, @NonNull ImageView moreBtn, @NonNull MaterialTextView name,
      @NonNull MaterialTextView numberUsed, @NonNull MaterialTextView time,
      @NonNull ImageView typeIcon) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.moreBtn = moreBtn;
    this.name = name;
    this.numberUsed = numberUsed;
    this.time = time;
    this.typeIcon = typeIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching is left to attachToParent,
    // so a list adapter can pass false and let the list add the row itself.
    View root = inflater.inflate(R.layout.row_recent_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups follow the field order: desc, icon, more_btn, name, number_used, time, type_icon.
    // The first one that comes back null ends the block with id still set to it, and the rest are
    // skipped.
    missingId: {
      id = R.id.desc;
      MaterialTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      // icon is declared as ShapeableImageView, while type_icon and more_btn are plain ImageView;
      // the view under each id must be of the declared class.
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_used;
      MaterialTextView numberUsed = ViewBindings.findChildViewById(rootView, id);
      if (numberUsed == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      return new RecentCallBinding((ConstraintLayout) rootView, desc, icon, moreBtn, name,
          numberUsed, time, typeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
