package com.solvetor.secondphone.ui._onboarding.area;

import android.content.Context;

public abstract class SelectAreaActivityBase extends com.solvetor.secondphone.ui._base.BaseActivity {
  
  /**
   * This override never calls super.inject(), so it keeps its own flag; both registered listeners
   * reach it but inject once.
   */
  private boolean injected3 = false;

  @Override
  protected void inject() {
    if (!injected3) {
      injected3 = true;
      ((SelectAreaActivityInjector) ((x8.c_2) x8.e_2.a(this)).f()).inject((SelectAreaActivity) x8.e_2.a(this));
    }
  }

  SelectAreaActivityBase() {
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
