/*
 * Gives the fixed string key naming ManageNumbersViewModel for injection; checkNotNullFromProvides
 * returns the literal unchanged, since it is never null.
 */
package com.solvetor.secondphone.ui.multiline.manage_number;

import dagger.internal.Preconditions;

public final class ManageNumbersViewModelKeyProvider {
  /**
   * The key is ManageNumbersViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModel");
  }
}
