/*
 * Injects SelectAreaActivity's fields through the object from generatedComponent(), cast to
 * SelectAreaActivityInjector. The constructor registers a listener, so injection happens when the
 * activity's context becomes available.
 */
package com.solvetor.secondphone.ui._onboarding.area;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public abstract class SelectAreaActivityBase extends com.solvetor.secondphone.ui._base.BaseActivity {
  
  private boolean injected = false;

  @Override
  protected void inject() {
    // Repeat calls return early, so fields are set once per instance.
    if (!injected) {
      injected = true;
      ((SelectAreaActivityInjector) generatedComponent()).inject((SelectAreaActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  SelectAreaActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
