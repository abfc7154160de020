/*
 * Returns the fully qualified PlansViewModel class name as a constant key.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

public final class PlansViewModelKey {
   public static String getClassName() {
      return "com.solvetor.secondphone.ui._onboarding.plans.PlansViewModel";
   }
}
