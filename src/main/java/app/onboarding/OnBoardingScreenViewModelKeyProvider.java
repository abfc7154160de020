/*
 * Supplies the string key that names OnBoardingScreenViewModel, passed through Dagger's not-null
 * check for provided values.
 */
package app.onboarding;

import dagger.internal.Preconditions;

public final class OnBoardingScreenViewModelKeyProvider {
  /**
   * The key is OnBoardingScreenViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui._onboarding.plans.onboarding.OnBoardingScreenViewModel");
  }
}
