/*
 * Static setters that write the Navigator into SelectNumberActivity's goTo field and the
 * PhoneNumberKit into its phoneNumberKit field, one per call.
 */
package com.solvetor.secondphone.ui._onboarding.number;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

public final class SelectNumberFieldInjector {
   public static final void setNavigator(SelectNumberActivity instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   public static final void setPhoneNumberKit(SelectNumberActivity instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
