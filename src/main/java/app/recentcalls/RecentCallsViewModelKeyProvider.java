/*
 * Supplies the string key that names RecentCallsViewModel, passed through Dagger's not-null check
 * for provided values.
 */
package app.recentcalls;

import dagger.internal.Preconditions;

public final class RecentCallsViewModelKeyProvider {
  /**
   * The key is RecentCallsViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel");
  }
}
