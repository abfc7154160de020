/*
 * Static setters that store a Navigator in SelectCountryActivity's goTo field and a PhoneNumberKit
 * in its phoneNumberKit field.
 */
package com.solvetor.secondphone.ui._onboarding.country;

public final class SelectCountryActivityFields {
  public static void setNavigator(SelectCountryActivity instance,
      app.navigation.Navigator navigator) {
    instance.goTo = navigator;
  }

  public static void setPhoneNumberKit(SelectCountryActivity instance,
      phonenumber.PhoneNumberKit phoneNumberKit) {
    instance.phoneNumberKit = phoneNumberKit;
  }
}
