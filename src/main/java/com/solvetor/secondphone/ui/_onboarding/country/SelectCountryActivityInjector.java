package com.solvetor.secondphone.ui._onboarding.country;

/**
 * The object from generatedComponent() must implement this, or the cast fails.
 */
public interface SelectCountryActivityInjector {
  void inject(SelectCountryActivity selectCountryActivity);
}
