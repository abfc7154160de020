package com.solvetor.secondphone.ui._onboarding.plans;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

/**
 * Static setters that assign fields directly; a later call replaces the earlier value.
 */
public final class PlansActivityFieldInjector {
   public static final void setAndroidInjector(PlansActivity instance, Navigator androidInjector) {
      instance.goTo = androidInjector;
   }

   public static final void setViewModelFactory(PlansActivity instance, PhoneNumberKit androidInjector) {
      instance.phoneNumberKit = androidInjector;
   }
}
