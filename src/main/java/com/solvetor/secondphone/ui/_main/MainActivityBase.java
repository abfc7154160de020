package com.solvetor.secondphone.ui._main;

import android.content.Context;

public abstract class MainActivityBase extends com.solvetor.secondphone.ui._base.BaseActivity {
  
  /**
   * This override never calls super.inject(), so it keeps its own flag; both registered listeners
   * reach it but inject once.
   */
  private boolean injected2 = false;

  @Override
  protected void inject() {
    if (!injected2) {
      injected2 = true;
      ((MainActivityInjector) ((x8.c_2) x8.e_2.a(this)).f()).inject((MainActivity) x8.e_2.a(this));
    }
  }

  MainActivityBase() {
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
