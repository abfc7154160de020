/*
 * Supplies the PlansViewModel key string, passed through a provider check that fails on null.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

import dagger.internal.Preconditions;

public final class PlansViewModelKeyProvider {
   public PlansViewModelKeyProvider() {
   }

   public static String provide() {
      return Preconditions.checkNotNullFromProvides(PlansViewModelKey.getClassName());
   }
}
