/*
 * Returns SelectCountryViewModel's fully qualified class name as a fixed string.
 */
package com.solvetor.secondphone.ui._onboarding.country;

public final class SelectCountryViewModelClassName {
  public static String className() {
    return "com.solvetor.secondphone.ui._onboarding.country.SelectCountryViewModel";
  }
}
