/*
 * Gives the fixed key naming StartViewModel for injection; the null check returns the literal
 * unchanged.
 */
package com.solvetor.secondphone.ui.splash;

import dagger.internal.Preconditions;

public final class StartViewModelKeyProvider {
  /**
   * The key is StartViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.splash.StartViewModel");
  }
}
