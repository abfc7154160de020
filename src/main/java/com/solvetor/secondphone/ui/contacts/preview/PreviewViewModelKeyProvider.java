/*
 * Provides a fixed String naming PreviewViewModel, for code that looks that ViewModel up by key.
 */
package com.solvetor.secondphone.ui.contacts.preview;

import dagger.internal.Preconditions;

public final class PreviewViewModelKeyProvider {
  /**
   * The key is PreviewViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.contacts.preview.PreviewViewModel");
  }
}
