package com.solvetor.secondphone.ui._onboarding.number;

import dagger.internal.Preconditions;

public final class SelectNumberViewModelKeyProvider implements d9.a_2 {
   public SelectNumberViewModelKeyProvider() {
   }

   public static String getViewModelKey() {
      // Throws NullPointerException if the key comes back null.
      return Preconditions.checkNotNullFromProvides(SelectNumberViewModelKey.getClassName());
   }
}
