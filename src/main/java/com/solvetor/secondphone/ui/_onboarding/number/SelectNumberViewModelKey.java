/*
 * Returns the fully qualified SelectNumberViewModel class name as a constant string key.
 */
package com.solvetor.secondphone.ui._onboarding.number;

public final class SelectNumberViewModelKey {
   public static String getClassName() {
      return "com.solvetor.secondphone.ui._onboarding.number.SelectNumberViewModel";
   }
}
