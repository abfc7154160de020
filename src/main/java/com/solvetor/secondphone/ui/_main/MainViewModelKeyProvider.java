/*
 * Supplies MainViewModel's class name as a key and throws if className returns null.
 */
package com.solvetor.secondphone.ui._main;

import dagger.internal.Preconditions;

public final class MainViewModelKeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MainViewModelClassName.className());
  }
}
