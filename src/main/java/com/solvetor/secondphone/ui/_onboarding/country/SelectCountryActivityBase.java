package com.solvetor.secondphone.ui._onboarding.country;

import android.content.Context;

public abstract class SelectCountryActivityBase extends com.solvetor.secondphone.ui._base.BaseActivity {
  
  /**
   * This override never calls super.inject(), so it keeps its own flag; both registered listeners
   * reach it but inject only once.
   */
  private boolean injected4 = false;

  @Override
  protected void inject() {
    if (!injected4) {
      injected4 = true;
      ((SelectCountryActivityInjector) ((x8.c_2) x8.e_2.a(this)).f()).inject((SelectCountryActivity) x8.e_2.a(this));
    }
  }

  SelectCountryActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    O(new c.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }
}
