/*
 * Provides a fixed String naming ManagePlansViewModel, for code that looks that ViewModel up by
 * key.
 */
package com.solvetor.secondphone.ui.manage_plans;

import dagger.internal.Preconditions;

public final class ManagePlansViewModelKeyProvider {
  /**
   * The key is ManagePlansViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModel");
  }
}
