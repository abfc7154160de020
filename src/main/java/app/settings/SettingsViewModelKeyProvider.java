/*
 * Supplies the string key that names SettingsViewModel, passed through Dagger's not-null check for
 * provided values.
 */
package app.settings;

import dagger.internal.Preconditions;

public final class SettingsViewModelKeyProvider {
  /**
   * The key is SettingsViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.settings.SettingsViewModel");
  }
}
