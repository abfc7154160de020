/*
 * Static setters that write the Navigator into PlansFragment's goTo field and the PhoneNumberKit
 * into its phoneNumberKit field, one per call.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

public final class PlansFragmentFieldInjector {
   public static final void setNavigator(PlansFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   public static final void setPhoneNumberKit(PlansFragment instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
