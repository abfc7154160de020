/*
 * Supplies the SelectNumberViewModel key string, passed through a provider check that fails if the
 * value is null.
 */
package com.solvetor.secondphone.ui._onboarding.number;

import dagger.internal.Preconditions;

public final class SelectNumberViewModelKeyProvider {
   public SelectNumberViewModelKeyProvider() {
   }

   public static String provide() {
      return Preconditions.checkNotNullFromProvides(SelectNumberViewModelKey.getClassName());
   }
}
