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
 * Binds bottomsheet_manage_number, the actions offered for one of the user's own numbers.
 */
public final class ManageNumberSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView deleteButton;

  @NonNull
  public final MaterialTextView renameButton;

  @NonNull
  public final MaterialTextView title;

  private ManageNumberSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView deleteButton, @NonNull MaterialTextView renameButton,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.renameButton = renameButton;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageNumberSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_manage_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageNumberSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.delete_button;
      MaterialTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.rename_button;
      MaterialTextView renameButton = ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ManageNumberSheetBinding((LinearLayout) rootView, deleteButton, renameButton,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
