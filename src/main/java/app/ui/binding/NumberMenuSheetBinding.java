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
 * Binds bottomsheet_number_menu, the actions offered for one number of a contact.
 */
public final class NumberMenuSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView delete;

  @NonNull
  public final MaterialTextView edit;

  @NonNull
  public final MaterialTextView title;

  private NumberMenuSheetBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView delete,
      @NonNull MaterialTextView edit, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.edit = edit;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberMenuSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_number_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberMenuSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.delete;
      MaterialTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      MaterialTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NumberMenuSheetBinding((LinearLayout) rootView, delete, edit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
