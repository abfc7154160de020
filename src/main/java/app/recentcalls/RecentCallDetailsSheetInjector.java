/*
 * Lets the fragment component fill a RecentCallDetailsSheet. injectRecentCallDetails is the entry
 * point, and the static setters write goTo and phoneNumberKit straight into the sheet's fields, so
 * a later call overwrites the earlier value.
 */
package app.recentcalls;

import app.navigation.Navigator;
import phonenumber.PhoneNumberKit;

/**
 * The fragment component implements this; RecentCallDetailsSheetBase casts to it for injection,
 * and the component sets the sheet's fields through the static setters.
 */
public interface RecentCallDetailsSheetInjector {
   void injectRecentCallDetails(RecentCallDetailsSheet sheet);

   static void injectNavigator(RecentCallDetailsSheet instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   static void injectPhoneUtil(RecentCallDetailsSheet instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
