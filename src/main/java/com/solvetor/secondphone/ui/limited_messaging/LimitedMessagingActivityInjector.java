/*
 * Declares LimitedMessagingActivity's injection entry point and the setter for its Navigator.
 */
package com.solvetor.secondphone.ui.limited_messaging;

import app.navigation.Navigator;

/**
 * The Hilt component implements this; LimitedMessagingActivityBase casts to it for injection.
 * injectNavigator is the static setter the component calls.
 */
public interface LimitedMessagingActivityInjector {
   void inject(LimitedMessagingActivity activity);

   static void injectNavigator(LimitedMessagingActivity instance, Navigator navigator) {
      // Writes goTo directly, so the field cannot be private; a later call replaces the earlier
      // navigator.
      instance.goTo = navigator;
   }
}
