/*
 * Gives the fixed key naming PackagesViewModel for injection; the null check returns the string
 * literal unchanged.
 */
package com.solvetor.secondphone.ui.packages;

import dagger.internal.Preconditions;

public final class PackagesViewModelKeyProvider {
  /**
   * The key is PackagesViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.packages.PackagesViewModel");
  }
}
