/*
 * Provides a fixed String naming CreateMessageViewModel, for code that looks that ViewModel up by
 * its key.
 */
package com.solvetor.secondphone.ui.messages.create;

import dagger.internal.Preconditions;

public final class CreateMessageViewModelKeyProvider {
  /**
   * The key is CreateMessageViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.messages.create.CreateMessageViewModel");
  }
}
