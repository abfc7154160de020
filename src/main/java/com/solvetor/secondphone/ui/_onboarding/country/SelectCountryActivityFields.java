package com.solvetor.secondphone.ui._onboarding.country;

public final class SelectCountryActivityFields {
  /**
   * Each setter writes one field directly; those fields must stay non-private here.
   */
  public static void setCountryRepository(SelectCountryActivity instance,
      app.navigation.Navigator countryRepository) {
    instance.goTo = countryRepository;
  }

  public static void setCountryNotifier(SelectCountryActivity instance,
      phonenumber.PhoneNumberKit countryNotifier) {
    instance.phoneNumberKit = countryNotifier;
  }
}
