package com.solvetor.secondphone.ui.calls.ongoing;

import dagger.internal.Preconditions;

public final class CallViewModelKeyProvider {
   public CallViewModelKeyProvider() {
   }

   public static String provide() {
      // Throws NullPointerException if the key comes back null.
      return Preconditions.checkNotNullFromProvides(CallViewModelKey.getClassName());
   }
}
