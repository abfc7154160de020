package com.solvetor.secondphone.ui._onboarding.plans;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

/**
 * Static setters that assign fields directly; a later call replaces the earlier value.
 */
public final class PlansFragmentFieldInjectorBase {
   public static final void setAndroidInjector(PlansFragment instance, Navigator androidInjector) {
      instance.goTo = androidInjector;
   }

   public static final void setViewModelFactory(PlansFragment instance, PhoneNumberKit androidInjector) {
      instance.phoneNumberKit = androidInjector;
   }
}
