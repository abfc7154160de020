package com.solvetor.secondphone.ui._base;

/**
 * The object from generatedComponent() must implement this for BaseActivityBase.inject() to succeed.
 */
public interface BaseActivityInjector {
  void inject(BaseActivity baseActivity);
}
