package com.solvetor.secondphone.ui._base;

/**
 * The object from generatedComponent() must implement this for BaseFragmentBase.inject() to succeed.
 */
public interface BaseFragmentInjector {
  void inject(BaseFragment baseFragment);
}
