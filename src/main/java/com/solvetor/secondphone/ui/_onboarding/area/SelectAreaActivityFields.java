package com.solvetor.secondphone.ui._onboarding.area;

public final class SelectAreaActivityFields {
  /**
   * Each setter writes one field directly; those fields must stay non-private.
   */
  public static void setAreaRepository(SelectAreaActivity instance, app.navigation.Navigator areaRepository) {
    instance.goTo = areaRepository;
  }

  public static void setAreaNotifier(SelectAreaActivity instance, phonenumber.PhoneNumberKit areaNotifier) {
    instance.phoneNumberKit = areaNotifier;
  }
}
