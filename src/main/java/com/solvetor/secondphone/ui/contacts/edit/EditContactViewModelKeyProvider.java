/*
 * Provides a fixed String naming EditContactViewModel, for code that looks that ViewModel up by
 * key.
 */
package com.solvetor.secondphone.ui.contacts.edit;

import dagger.internal.Preconditions;

public final class EditContactViewModelKeyProvider {
  /**
   * The key is EditContactViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.contacts.edit.EditContactViewModel");
  }
}
