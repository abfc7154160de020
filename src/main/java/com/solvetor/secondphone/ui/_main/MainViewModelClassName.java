/*
 * Returns MainViewModel's fully qualified class name as a fixed string.
 */
package com.solvetor.secondphone.ui._main;

public final class MainViewModelClassName {
  public static String className() {
    return "com.solvetor.secondphone.ui._main.MainViewModel";
  }
}
