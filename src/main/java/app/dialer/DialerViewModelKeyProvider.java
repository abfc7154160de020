/*
 * Supplies the string key that names DialerViewModel, passed through Dagger's not-null check for
 * provided values.
 */
package app.dialer;

import dagger.internal.Preconditions;

public final class DialerViewModelKeyProvider {
  /**
   * The key is DialerViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.dialer.DialerViewModel");
  }
}
