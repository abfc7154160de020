/*
 * Static setter that writes the Navigator into NumberTypeActivity's goTo field.
 */
package com.solvetor.secondphone.ui._onboarding.number_type;

import app.navigation.Navigator;

public final class NumberTypeFieldInjector {
   public static final void setNavigator(NumberTypeActivity instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
