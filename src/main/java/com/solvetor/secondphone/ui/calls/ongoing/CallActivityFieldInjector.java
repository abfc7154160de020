/*
 * Static setter that writes the PhoneNumberKit into CallActivity's phoneNumberKit field.
 */
package com.solvetor.secondphone.ui.calls.ongoing;

import phonenumber.PhoneNumberKit;

public final class CallActivityFieldInjector {
   public static final void setPhoneNumberKit(CallActivity instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
