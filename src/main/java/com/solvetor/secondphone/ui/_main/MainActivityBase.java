/*
 * Injects MainActivity's fields through the object from generatedComponent(), cast to
 * MainActivityInjector. The constructor registers a listener, so injection happens when the
 * activity's context becomes available.
 */
package com.solvetor.secondphone.ui._main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public abstract class MainActivityBase extends com.solvetor.secondphone.ui._base.BaseActivity {
  
  private boolean injected = false;

  @Override
  protected void inject() {
    // Repeat calls return early, so fields are set once per instance.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  MainActivityBase() {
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
