/*
 * Static setter that stores a Navigator in EntranceActivity's goTo field.
 */
package com.solvetor.secondphone.ui._onboarding.entrance;

public final class EntranceActivityFields {
  public static void setNavigator(EntranceActivity instance,
      app.navigation.Navigator navigator) {
    instance.goTo = navigator;
  }
}
