package com.solvetor.secondphone.ui._main;

/**
 * The object from generatedComponent() must implement this, or the cast fails.
 */
public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
