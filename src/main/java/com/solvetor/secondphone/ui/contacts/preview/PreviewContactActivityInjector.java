/*
 * Declares how the activity component injects PreviewContactActivity, and the two setters for its
 * Navigator and PhoneNumberKit.
 */
package com.solvetor.secondphone.ui.contacts.preview;

import app.navigation.Navigator;
import phonenumber.PhoneNumberKit;

/**
 * The activity component implements this; PreviewContactActivityBase casts to it for injection, and
 * the component sets the activity's fields through the static setters.
 */
public interface PreviewContactActivityInjector {
   void injectPreviewContact(PreviewContactActivity activity);

   static void injectNavigator(PreviewContactActivity instance, Navigator navigator) {
      // Each setter writes one field directly, so they work in either order and neither field can
      // be private.
      instance.goTo = navigator;
   }

   static void injectPhoneUtil(PreviewContactActivity instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
