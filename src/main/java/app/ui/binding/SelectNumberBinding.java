package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;
import com.solvetor.secondphone.ui._custom_views.CustomSearchView;

/**
 * Binds activity_select_number. The banner is a nested layout, exposed as its own BannerBinding.
 */
public final class SelectNumberBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerBinding bannerLyt;

  @NonNull
  public final MaterialTextView caption;

  @NonNull
  public final RecyclerView regions;

  @NonNull
  public final CustomSearchView searchView;

  private SelectNumberBinding(@NonNull ConstraintLayout rootView, @NonNull BannerBinding bannerLyt,
      @NonNull MaterialTextView caption, @NonNull RecyclerView regions,
      @NonNull CustomSearchView searchView) {
    this.rootView = rootView;
    this.bannerLyt = bannerLyt;
    this.caption = caption;
    this.regions = regions;
    this.searchView = searchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectNumberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.banner_lyt;
      View bannerLyt = ViewBindings.findChildViewById(rootView, id);
      if (bannerLyt == null) {
        break missingId;
      }
      BannerBinding bindingBannerLyt = BannerBinding.bind(bannerLyt);

      id = R.id.caption;
      MaterialTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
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

      return new SelectNumberBinding((ConstraintLayout) rootView, bindingBannerLyt, caption,
          regions, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
