/*
 * Lets the fragment component fill a SettingsFragment. The setters write goTo and phoneNumberKit
 * straight into its fields, so those fields hold values only once inject has run.
 */
package app.settings;

import app.navigation.Navigator;

import com.solvetor.secondphone.ui.settings.SettingsFragment;

import phonenumber.PhoneNumberKit;

/**
 * The fragment component implements inject(); SettingsFragmentBase casts to it. The static setters
 * assign the injected fields directly; a later call replaces the earlier value.
 */
public interface SettingsFragmentInjector {
   void inject(SettingsFragment fragment);

   static void injectNavigator(SettingsFragment instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   static void injectPhoneUtil(SettingsFragment instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
