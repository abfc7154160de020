/*
 * Returns SelectAreaViewModel's fully qualified class name as a fixed string.
 */
package com.solvetor.secondphone.ui._onboarding.area;

public final class SelectAreaViewModelClassName {
  public static String className() {
    return "com.solvetor.secondphone.ui._onboarding.area.SelectAreaViewModel";
  }
}
