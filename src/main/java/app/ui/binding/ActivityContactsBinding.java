/*
 * Wraps an already inflated contacts view tree whose root is a CoordinatorLayout, and holds typed
 * references to ten of its child views so callers use fields instead of repeated findViewById
 * calls. The static bind method is the only way to get an instance. It looks up each required
 * child by id in a fixed order. It either returns a binding with every field set or throws an
 * exception that names the first id it could not find. Once built, an instance holds no other
 * state and does no further work.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;
import com.solvetor.secondphone.ui._custom_views.CustomSearchView;

public final class ActivityContactsBinding {
  /**
   * The same object passed to bind, narrowed by a cast to CoordinatorLayout; it is private and
   * read only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView contacts;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView importContactsIcon;

  @NonNull
  public final LinearLayout newMsgBtn;

  @NonNull
  public final LinearLayout noContactsLyt;

  @NonNull
  public final MaterialTextView noContactsMessage;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView zeroCreditsLbl;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null; the constructor itself checks nothing.
   */
  private ActivityContactsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView contacts,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView importContactsIcon,
      @NonNull LinearLayout newMsgBtn, @NonNull LinearLayout noContactsLyt,
      @NonNull MaterialTextView noContactsMessage, @NonNull CustomSearchView searchView,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView zeroCreditsLbl) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contacts = contacts;
    this.collapsingToolbar = collapsingToolbar;
    this.importContactsIcon = importContactsIcon;
    this.newMsgBtn = newMsgBtn;
    this.noContactsLyt = noContactsLyt;
    this.noContactsMessage = noContactsMessage;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.zeroCreditsLbl = zeroCreditsLbl;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already be the inflated layout root; each findChildViewById searches the views
   * below it. The first null result ends the labeled block and leaves id set to the lookup that
   * failed. Example: if only the toolbar is absent, the eight lookups before it succeed, and id
   * holds R.id.toolbar when the block exits, so the exception names that id.
   */
  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contacts;
      RecyclerView contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      // The collapsingToolbar field is matched to the id ctl, whose name differs from the field
      // name, so a rename of that id in the layout must also be made here.
      id = R.id.ctl;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.import_contacts_icon;
      ImageView importContactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (importContactsIcon == null) {
        break missingId;
      }

      id = R.id.new_msg_btn;
      LinearLayout newMsgBtn = ViewBindings.findChildViewById(rootView, id);
      if (newMsgBtn == null) {
        break missingId;
      }

      id = R.id.no_contacts_lyt;
      LinearLayout noContactsLyt = ViewBindings.findChildViewById(rootView, id);
      if (noContactsLyt == null) {
        break missingId;
      }

      id = R.id.no_contacts_message;
      MaterialTextView noContactsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noContactsMessage == null) {
        break missingId;
      }

      id = R.id.search_view;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zero_credits_lbl;
      MaterialTextView zeroCreditsLbl = ViewBindings.findChildViewById(rootView, id);
      if (zeroCreditsLbl == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; if the root is not a CoordinatorLayout, this
      // cast throws ClassCastException instead of the exception below.
      return new ActivityContactsBinding((CoordinatorLayout) rootView, appBarLayout, contacts,
          collapsingToolbar, importContactsIcon, newMsgBtn, noContactsLyt, noContactsMessage,
          searchView, toolbar, zeroCreditsLbl);
    }
    // Runs only after a break, so id is the first missing view; getResourceName turns it into the
    // package:type/entry form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
