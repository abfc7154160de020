/*
 * Static setters that store a Navigator in SelectAreaActivity's goTo field and a PhoneNumberKit in
 * its phoneNumberKit field.
 */
package com.solvetor.secondphone.ui._onboarding.area;

public final class SelectAreaActivityFields {
  public static void setNavigator(SelectAreaActivity instance, app.navigation.Navigator navigator) {
    instance.goTo = navigator;
  }

  public static void setPhoneNumberKit(SelectAreaActivity instance, phonenumber.PhoneNumberKit phoneNumberKit) {
    instance.phoneNumberKit = phoneNumberKit;
  }
}
