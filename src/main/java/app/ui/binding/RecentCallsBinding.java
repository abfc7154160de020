/*
 * Binds a recent-calls screen rooted at a CoordinatorLayout. The screen has an app bar with a
 * collapsing toolbar, a swipe-to-refresh list of calls, and two views for the no-calls and
 * zero-credits states. Only bind is offered, so the layout is inflated elsewhere and its root
 * passed in. bind finds each of the seven children by id and throws naming the first it cannot
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

import androidx.viewbinding.ViewBindings;

public final class RecentCallsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Looked up under the id ctl rather than a name matching the field.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout noCalls;

  @NonNull
  public final RecyclerView recentCalls;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView zeroCreditsLbl;

  /**
   * The last parameter is named zeroCreditsLabel but is stored in zeroCreditsLbl, the public field
   * callers read.
   */
  private RecentCallsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout noCalls, @NonNull RecyclerView recentCalls,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialTextView zeroCreditsLabel) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.noCalls = noCalls;
    this.recentCalls = recentCalls;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.zeroCreditsLbl = zeroCreditsLabel;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCallsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order of lookups decides which missing id is reported: if neither swipe_refresh nor
    // toolbar exists, id is left at R.id.swipe_refresh when the block breaks, and toolbar is never
    // searched.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ctl;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.no_calls;
      LinearLayout noCalls = ViewBindings.findChildViewById(rootView, id);
      if (noCalls == null) {
        break missingId;
      }

      id = R.id.recent_calls;
      RecyclerView recentCalls = ViewBindings.findChildViewById(rootView, id);
      if (recentCalls == null) {
        break missingId;
      }

      // swipe_refresh and recent_calls are each looked up from rootView, so the list is found
      // whether or not it sits inside the refresh layout.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zero_credits_lbl;
      MaterialTextView zeroCreditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (zeroCreditsLabel == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a CoordinatorLayout, the type getRoot returns.
      return new RecentCallsBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
          noCalls, recentCalls, swipeRefresh, toolbar, zeroCreditsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
