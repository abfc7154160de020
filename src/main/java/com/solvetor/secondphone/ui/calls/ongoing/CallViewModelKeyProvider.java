package com.solvetor.secondphone.ui.calls.ongoing;

import dagger.internal.Preconditions;

public final class CallViewModelKeyProvider implements d9.a_2 {
   public CallViewModelKeyProvider() {
   }

   public static String getViewModelKey() {
      // Throws NullPointerException if the key comes back null.
      return Preconditions.checkNotNullFromProvides(CallViewModelKey.getClassName());
   }
}
