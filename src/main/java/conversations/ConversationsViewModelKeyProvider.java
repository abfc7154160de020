/*
 * Gives the fixed key naming ConversationsViewModel, which lives in ui.messages.list rather than
 * in this provider's package.
 */
package conversations;

import dagger.internal.Preconditions;

public final class ConversationsViewModelKeyProvider {
  /**
   * The key is ConversationsViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.messages.list.ConversationsViewModel");
  }
}
