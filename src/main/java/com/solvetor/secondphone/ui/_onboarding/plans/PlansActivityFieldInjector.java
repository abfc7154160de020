/*
 * Static setters that write the Navigator into PlansActivity's goTo field and the PhoneNumberKit
 * into its phoneNumberKit field, one per call.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

public final class PlansActivityFieldInjector {
   public static final void setNavigator(PlansActivity instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   public static final void setPhoneNumberKit(PlansActivity instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
