/*
 * Inflates or wraps a layout whose ConstraintLayout root holds two dividers, a RecyclerView, a
 * title text view and a toolbar, each exposed as a typed field. The inflate overloads feed bind,
 * which checks the five children in a fixed order. bind either returns the binding or throws an
 * exception naming the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

public final class ActivityNumberTypeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so the lookup in bind accepts a view of any class under this id.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider4;

  @NonNull
  public final RecyclerView numberTypes;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityNumberTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider4, @NonNull RecyclerView numberTypes, @NonNull MaterialTextView title,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider4 = divider4;
    this.numberTypes = numberTypes;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root stays detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout parameters; attaching is done by the addView
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_number_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root. The lookups search the views below it and stop at the
   * first null, leaving id on that view. Example: with divider4 absent, divider1 is found,
   * divider4 returns null, and the message names R.id.divider4; the later lookups never run.
   */
  @NonNull
  public static ActivityNumberTypeBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.number_types;
      RecyclerView numberTypes = ViewBindings.findChildViewById(rootView, id);
      if (numberTypes == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityNumberTypeBinding((ConstraintLayout) rootView, divider1, divider4,
          numberTypes, title, toolbar);
    }
    // Runs only after a break, so id is the first missing view; getResourceName makes it readable
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
