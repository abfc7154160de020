package com.solvetor.secondphone.ui.calls.ongoing;

/**
 * Must equal the view model's fully qualified name; update it after any rename.
 */
public final class CallViewModelKey {
   public static String getClassName() {
      return "com.solvetor.secondphone.ui.calls.ongoing.CallViewModel";
   }
}
