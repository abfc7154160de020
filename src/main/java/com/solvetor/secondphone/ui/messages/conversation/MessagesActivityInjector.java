/*
 * Holds the static setters that the activity component calls to give MessagesActivity its
 * Navigator and PhoneNumberKit, while MessagesInjector holds the inject entry point.
 */
package com.solvetor.secondphone.ui.messages.conversation;

import app.navigation.Navigator;

import phonenumber.PhoneNumberKit;

/**
 * Static setters that assign fields directly; a later call replaces the earlier value.
 */
public final class MessagesActivityInjector {
   public static void injectNavigator(MessagesActivity instance, Navigator navigator) {
      instance.goTo = navigator;
   }

   public static void injectPhoneUtil(MessagesActivity instance, PhoneNumberKit phoneNumberKit) {
      instance.phoneNumberKit = phoneNumberKit;
   }
}
