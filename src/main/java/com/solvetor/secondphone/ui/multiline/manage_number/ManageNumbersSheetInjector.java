/*
 * Connects ManageNumbersSheet to injection: the component's inject fills the sheet, and
 * injectPhoneUtil writes its phoneNumberKit field, which therefore cannot be private.
 */
package com.solvetor.secondphone.ui.multiline.manage_number;

import phonenumber.PhoneNumberKit;

/**
 * The fragment component implements inject(); BaseBottomSheetFragment casts to it. The static setter
 * assigns the injected field directly; a later call replaces the earlier value.
 */
public interface ManageNumbersSheetInjector {
   void inject(ManageNumbersSheet sheet);

   static void injectPhoneUtil(ManageNumbersSheet instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
