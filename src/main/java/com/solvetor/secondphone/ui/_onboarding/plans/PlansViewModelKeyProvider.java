package com.solvetor.secondphone.ui._onboarding.plans;

import dagger.internal.Preconditions;

public final class PlansViewModelKeyProvider implements d9.a_2 {
   public PlansViewModelKeyProvider() {
   }

   public static String getViewModelKey() {
      // Throws NullPointerException if the key comes back null.
      return Preconditions.checkNotNullFromProvides(PlansViewModelKey.getClassName());
   }
}
