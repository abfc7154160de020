package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;
import com.solvetor.secondphone.R;

/**
 * Binds item_country, the country header of the manage-numbers list. The root is itself the
 * text view: rootView and tvCountry are the same object.
 */
public final class CountryItemBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView tvCountry;

  private CountryItemBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView tvCountry) {
    this.rootView = rootView;
    this.tvCountry = tvCountry;
  }

  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    return new CountryItemBinding((MaterialTextView) rootView, (MaterialTextView) rootView);
  }
}
