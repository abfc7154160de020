package com.solvetor.secondphone.ui._base;

/**
 * The object from f() must implement this for BaseActivity2.inject() to succeed.
 */
public interface BaseActivityInjector {
  void inject(BaseActivity baseActivity);
}
