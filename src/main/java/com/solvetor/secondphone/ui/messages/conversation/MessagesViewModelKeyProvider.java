/*
 * Provides a fixed String naming MessagesViewModel, for code that looks that ViewModel up by its
 * key.
 */
package com.solvetor.secondphone.ui.messages.conversation;

import dagger.internal.Preconditions;

public final class MessagesViewModelKeyProvider {
  /**
   * The key is MessagesViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.messages.conversation.MessagesViewModel");
  }
}
