package com.solvetor.secondphone.ui._onboarding.area;

/**
 * The object from generatedComponent() must implement this, or the cast fails.
 */
public interface SelectAreaActivityInjector {
  void inject(SelectAreaActivity selectAreaActivity);
}
