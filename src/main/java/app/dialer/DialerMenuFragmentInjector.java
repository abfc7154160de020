/*
 * Lets the fragment component fill a DialerMenuFragment. injectDialerMenu is the entry point, and
 * the static setters assign the lateinit goTo and phoneNumberKit fields, which the sheet then
 * reads in onViewCreated.
 */
package app.dialer;

import app.navigation.Navigator;
import phonenumber.PhoneNumberKit;

/**
 * The fragment component implements this; DialerMenuFragmentBase casts to it for injection, and
 * the component sets the sheet's fields through the static setters.
 */
public interface DialerMenuFragmentInjector {
   void injectDialerMenu(DialerMenuFragment dialerMenuFragment);

   static void injectNavigator(DialerMenuFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   static void injectPhoneUtil(DialerMenuFragment instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
