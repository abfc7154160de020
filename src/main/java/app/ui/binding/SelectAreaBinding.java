/*
 * Binds the area selection screen from R.layout.activity_select_area: a search view, a divider, a
 * RecyclerView of regions and an included banner layout, under a ConstraintLayout root. The
 * one-argument inflate passes no parent, and the three-argument one inflates and calls bind. bind
 * resolves each child by id and wraps the banner in its own binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetor.secondphone.R;
import com.solvetor.secondphone.ui._custom_views.CustomSearchView;

import androidx.viewbinding.ViewBindings;

public final class SelectAreaBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the banner's own children are reached through
   * this field.
   */
  @NonNull
  public final BannerBinding bannerLyt;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView regions;

  @NonNull
  public final CustomSearchView searchView;

  private SelectAreaBinding(@NonNull ConstraintLayout rootView, @NonNull BannerBinding bannerLyt,
      @NonNull View divider, @NonNull RecyclerView regions,
      @NonNull CustomSearchView searchView) {
    this.rootView = rootView;
    this.bannerLyt = bannerLyt;
    this.divider = divider;
    this.regions = regions;
    this.searchView = searchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAreaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.banner_lyt;
      // The included banner is first found as a plain View, then passed to BannerBinding.bind, and
      // only that nested binding is kept for the constructor.
      View bannerLyt = ViewBindings.findChildViewById(rootView, id);
      if (bannerLyt == null) {
        break missingId;
      }
      BannerBinding bindingBannerLyt = BannerBinding.bind(bannerLyt);

      id = R.id.divider;
      // Typed only as View, so any view class under the divider id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.regions;
      RecyclerView regions = ViewBindings.findChildViewById(rootView, id);
      if (regions == null) {
        break missingId;
      }

      id = R.id.search_view;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // All four lookups succeeded here; bindingBannerLyt, not the raw banner view, is stored.
      return new SelectAreaBinding((ConstraintLayout) rootView, bindingBannerLyt, divider, regions,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
