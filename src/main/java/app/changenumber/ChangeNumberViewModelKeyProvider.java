/*
 * Supplies the class-name string under which ChangeNumberViewModel is looked up; the checked
 * literal comes back unchanged.
 */
package app.changenumber;

import dagger.internal.Preconditions;

public final class ChangeNumberViewModelKeyProvider {
  /**
   * The key is ChangeNumberViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.multiline.change_number.ChangeNumberViewModel");
  }
}
