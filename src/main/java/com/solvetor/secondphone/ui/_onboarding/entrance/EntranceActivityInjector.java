package com.solvetor.secondphone.ui._onboarding.entrance;

/**
 * The object from generatedComponent() must implement this, or the cast fails.
 */
public interface EntranceActivityInjector {
  void inject(EntranceActivity entranceActivity);
}
