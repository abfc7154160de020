package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solvetor.secondphone.R;

/**
 * Binds activity_splash: the cover shown while startup runs and the button that asks for the
 * biometric unlock. Both start hidden.
 */
public final class SplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashCover;

  @NonNull
  public final MaterialButton unlockBtn;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splashCover,
      @NonNull MaterialButton unlockBtn) {
    this.rootView = rootView;
    this.splashCover = splashCover;
    this.unlockBtn = unlockBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.splash_cover;
      ImageView splashCover = ViewBindings.findChildViewById(rootView, id);
      if (splashCover == null) {
        break missingId;
      }

      id = R.id.unlock_btn;
      MaterialButton unlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockBtn == null) {
        break missingId;
      }

      return new SplashBinding((ConstraintLayout) rootView, splashCover, unlockBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
