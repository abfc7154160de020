/*
 * Lets injection hand ConversationsFragment its Navigator by writing the goTo field directly, so
 * that field cannot be private.
 */
package conversations;

import app.navigation.Navigator;

import com.solvetor.secondphone.ui.messages.list.ConversationsFragment;

public final class ConversationsFragmentInjector {
   /**
    * Assigns goTo directly; a later call replaces the earlier navigator.
    */
   public static void injectNavigator(ConversationsFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
