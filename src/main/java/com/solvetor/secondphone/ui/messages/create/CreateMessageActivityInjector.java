/*
 * Static setter that the activity component uses to give CreateMessageActivity its Navigator; the
 * inject entry point is in CreateMessageInjector.
 */
package com.solvetor.secondphone.ui.messages.create;

import app.navigation.Navigator;

public final class CreateMessageActivityInjector {
   /**
    * Assigns goTo directly; a later call replaces the earlier navigator.
    */
   public static void injectNavigator(CreateMessageActivity instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
