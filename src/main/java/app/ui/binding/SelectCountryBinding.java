/*
 * Binds the select-country screen layout to typed view references. Both inflate overloads build
 * the activity_select_country view tree and hand its root to bind. bind looks up each required
 * child by ID and wraps the views in one immutable holder. It stops at the first ID it cannot find
 * and throws, so a returned instance has every field filled. The banner area is wrapped in its own
 * nested BannerBinding, not held as a plain view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

/**
 * Holds final references only, so the fields never change once bind returns. If the layout adds,
 * removes or renames an ID, the lookups in bind must be changed to match, or bind will throw.
 */
public final class SelectCountryBinding {
  /**
   * Same object as coordinator, because bind casts the root to CoordinatorLayout and passes it for
   * both; it is private and reached only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding built by BannerBinding.bind on the view found under banner_lyt, so the
   * banner's own children are reached through this object rather than through fields here.
   */
  @NonNull
  public final BannerBinding bannerLyt;

  @NonNull
  public final RecyclerView countries;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final MaterialTextView restorePurchasesBtn;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout seeAllCountriesBtn;

  @NonNull
  public final ImageView seeAllCountriesIcon;

  @NonNull
  public final MaterialTextView seeAllCountriesLbl;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already found every argument; it stores
   * the references and checks nothing.
   */
  private SelectCountryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BannerBinding bannerLyt,
      @NonNull RecyclerView countries, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull MaterialTextView restorePurchasesBtn, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout seeAllCountriesBtn, @NonNull ImageView seeAllCountriesIcon,
      @NonNull MaterialTextView seeAllCountriesLbl, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerLyt = bannerLyt;
    this.countries = countries;
    this.collapsingToolbar = collapsingToolbar;
    this.restorePurchasesBtn = restorePurchasesBtn;
    this.coordinator = coordinator;
    this.seeAllCountriesBtn = seeAllCountriesBtn;
    this.seeAllCountriesIcon = seeAllCountriesIcon;
    this.seeAllCountriesLbl = seeAllCountriesLbl;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflater gives the root no layout params from a container, and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view below. Passing parent still lets
    // the inflater build the root's layout params from it. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCountryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error code, with id
    // still holding the ID that failed; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById returns its result cast to the declared type. A view that has this ID
      // but a different class ends in ClassCastException, not the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_lyt;
      View bannerLyt = ViewBindings.findChildViewById(rootView, id);
      if (bannerLyt == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if BannerBinding.bind throws, the later IDs here are
      // never checked.
      BannerBinding bindingBannerLyt = BannerBinding.bind(bannerLyt);

      id = R.id.countries;
      RecyclerView countries = ViewBindings.findChildViewById(rootView, id);
      if (countries == null) {
        break missingId;
      }

      id = R.id.ctl;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.restore_purchases_btn;
      MaterialTextView restorePurchasesBtn = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesBtn == null) {
        break missingId;
      }

      // The root itself serves as the coordinator, so no lookup is needed; the cast throws
      // ClassCastException if the inflated root is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.see_all_countries_btn;
      LinearLayout seeAllCountriesBtn = ViewBindings.findChildViewById(rootView, id);
      if (seeAllCountriesBtn == null) {
        break missingId;
      }

      id = R.id.see_all_countries_icon;
      ImageView seeAllCountriesIcon = ViewBindings.findChildViewById(rootView, id);
      if (seeAllCountriesIcon == null) {
        break missingId;
      }

      id = R.id.see_all_countries_lbl;
      MaterialTextView seeAllCountriesLbl = ViewBindings.findChildViewById(rootView, id);
      if (seeAllCountriesLbl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SelectCountryBinding((CoordinatorLayout) rootView, appBarLayout, bindingBannerLyt,
          countries, collapsingToolbar, restorePurchasesBtn, coordinator, seeAllCountriesBtn,
          seeAllCountriesIcon, seeAllCountriesLbl, toolbar);
    }
    // id is the first missing ID in lookup order. For example, if countries and toolbar are both
    // absent, the block exits at countries and the message names it. getResourceName gives the
    // full package:type/entry form, so the name ends in id/countries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
