package com.solvetor.secondphone.ui._base;

/**
 * The object from f() must implement this for BaseFragment2.inject() to succeed.
 */
public interface BaseFragmentInjector {
  void inject(BaseFragment baseFragment);
}
