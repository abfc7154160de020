/*
 * Lets the fragment component fill a DialerFragment. injectDialer is the single entry point, and
 * the two static setters write goTo and phoneNumberKit straight into the fragment's fields, so a
 * second call overwrites the first value.
 */
package app.dialer;

import app.navigation.Navigator;
import com.solvetor.secondphone.ui.dialer.DialerFragment;
import phonenumber.PhoneNumberKit;

/**
 * The fragment component implements this; DialerBaseFragment casts to it for injection, and the
 * component sets the fragment's fields through the static setters.
 */
public interface DialerFragmentInjector {
   void injectDialer(DialerFragment dialerFragment);

   static void injectNavigator(DialerFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   static void injectPhoneUtil(DialerFragment instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
