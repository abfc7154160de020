/*
 * Supplies the class-name string under which ContactsViewModel is looked up, returning the checked
 * literal unchanged.
 */
package app.contacts;

import dagger.internal.Preconditions;

public final class ContactsViewModelKeyProvider {
  /**
   * The key is ContactsViewModel's fully qualified name; update it on rename or move.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.solvetor.secondphone.ui.contacts.list.ContactsViewModel");
  }
}
