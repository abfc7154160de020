package com.solvetor.secondphone.ui._onboarding.entrance;

import android.content.Context;

public abstract class EntranceActivityBase extends com.solvetor.secondphone.ui._base.BaseActivity {
  
  /**
   * This override never calls super.inject(), so it keeps its own flag; both registered listeners
   * reach it but inject once.
   */
  private boolean injected5 = false;

  @Override
  protected void inject() {
    if (!injected5) {
      injected5 = true;
      ((EntranceActivityInjector) ((x8.c_2) x8.e_2.a(this)).f()).inject((EntranceActivity) x8.e_2.a(this));
    }
  }

  EntranceActivityBase() {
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
