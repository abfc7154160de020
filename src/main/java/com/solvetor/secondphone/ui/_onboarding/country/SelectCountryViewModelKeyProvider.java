package com.solvetor.secondphone.ui._onboarding.country;

public final class SelectCountryViewModelKeyProvider implements d9.a_2 {
  /**
   * The key comes from the class name string, so it changes with it.
   */
  public static String key() {
    return y8.d_2.d(SelectCountryViewModelClassName.className());
  }
}
