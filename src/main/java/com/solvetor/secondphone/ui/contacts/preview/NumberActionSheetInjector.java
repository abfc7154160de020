/*
 * Declares how the fragment component injects NumberActionSheet, and the setter that hands it a
 * PhoneNumberKit.
 */
package com.solvetor.secondphone.ui.contacts.preview;

import phonenumber.PhoneNumberKit;

/**
 * The fragment component implements this; NumberActionSheetBase casts to it for injection, and the
 * component sets the sheet's formatter through the static setter.
 */
public interface NumberActionSheetInjector {
   void injectNumberAction(NumberActionSheet sheet);

   static void injectPhoneUtil(NumberActionSheet instance, PhoneNumberKit phoneNumberKit) {
      // Writes the field directly, so phoneNumberKit cannot be private.
      instance.phoneNumberKit = phoneNumberKit;
   }
}
