/*
 * Lets the component inject ContactsFragment. injectNavigator writes goTo directly, so that field
 * must stay accessible from this package. Being a static interface method, it can be called only
 * through the interface name.
 */
package app.contacts;

import app.navigation.Navigator;
import com.solvetor.secondphone.ui.contacts.list.ContactsFragment;

/**
 * The fragment component implements this; ContactsFragmentBase casts to it for injection, and the
 * component sets the fragment's fields through the static setter.
 */
public interface ContactsFragmentInjector {
   void injectContacts(ContactsFragment contactsFragment);

   static void injectNavigator(ContactsFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
