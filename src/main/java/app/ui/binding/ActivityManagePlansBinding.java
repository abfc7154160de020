/*
 * Inflates or wraps a layout whose FrameLayout root holds one RecyclerView, exposed as the plans
 * field. The inflate overloads hand their result to bind, which finds that list by id or throws an
 * exception naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.solvetor.secondphone.R;

public final class ActivityManagePlansBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView plans;

  private ActivityManagePlansBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView plans) {
    this.rootView = rootView;
    this.plans = plans;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagePlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManagePlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply only layout parameters; the addView below does the
    // attaching, so attachToParent set to true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_manage_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManagePlansBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.plans;
      RecyclerView plans = ViewBindings.findChildViewById(rootView, id);
      if (plans == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException, even though the
      // plans lookup succeeded.
      return new ActivityManagePlansBinding((FrameLayout) rootView, plans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
