/*
 * Binds a message-composing layout whose root is a ConstraintLayout holding a contact list, a
 * toggle, a search container and a recipient text field. inflate builds the views and bind looks
 * up the four required children by id, throwing on the first one it cannot find. The root itself
 * is also exposed as container, so rootView and container always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityCreateMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contacts;

  /**
   * Same object as rootView, made public so the root can be used without calling getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ToggleButton dialerSwitch;

  @NonNull
  public final LinearLayout searchLyt;

  @NonNull
  public final AppCompatEditText sendTo;

  /**
   * The parameter order differs from the field order here: dialerSwitch comes before container,
   * and bind passes its arguments in this same order.
   */
  private ActivityCreateMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contacts, @NonNull ToggleButton dialerSwitch,
      @NonNull ConstraintLayout container, @NonNull LinearLayout searchLyt,
      @NonNull AppCompatEditText sendTo) {
    this.rootView = rootView;
    this.contacts = contacts;
    this.dialerSwitch = dialerSwitch;
    this.container = container;
    this.searchLyt = searchLyt;
    this.sendTo = sendTo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_message, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateMessageBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.contacts;
      RecyclerView contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.dialer_switch;
      ToggleButton dialerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dialerSwitch == null) {
        break missingId;
      }

      // No lookup here, because the container is the root view itself. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, before search_lyt is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.search_lyt;
      LinearLayout searchLyt = ViewBindings.findChildViewById(rootView, id);
      if (searchLyt == null) {
        break missingId;
      }

      id = R.id.sendTo;
      AppCompatEditText sendTo = ViewBindings.findChildViewById(rootView, id);
      if (sendTo == null) {
        break missingId;
      }

      // container is passed twice, once as the root and once for the container field.
      return new ActivityCreateMessageBinding(container, contacts, dialerSwitch,
          container, searchLyt, sendTo);
    }
    // Lookup order is contacts, dialer_switch, search_lyt and then sendTo, and the first id
    // missing in that order is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
