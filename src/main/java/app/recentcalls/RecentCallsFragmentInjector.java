/*
 * Lets the fragment component fill a RecentCallsFragment. injectRecentCalls is the entry point,
 * and the one static setter writes the navigator into the fragment's goTo field.
 */
package app.recentcalls;

import app.navigation.Navigator;
import com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment;

/**
 * The fragment component implements this; BaseCallFragment casts to it for injection, and the
 * component sets the fragment's navigator through the static setter.
 */
public interface RecentCallsFragmentInjector {
   void injectRecentCalls(RecentCallsFragment recentCallsFragment);

   static void injectNavigator(RecentCallsFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
