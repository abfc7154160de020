package com.solvetor.secondphone.ui._onboarding.number;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

/**
 * Static setters that assign fields directly; a later call replaces the earlier value.
 */
public final class SelectNumberFieldInjector {
   public static final void setAndroidInjector(SelectNumberActivity instance, Navigator androidInjector) {
      instance.goTo = androidInjector;
   }

   public static final void setViewModelFactory(SelectNumberActivity instance, PhoneNumberKit androidInjector) {
      instance.phoneNumberKit = androidInjector;
   }
}
