/*
 * Sets StartActivity's goTo field to the given Navigator; each call overwrites the previous value.
 */
package com.solvetor.secondphone.ui.splash;

import app.navigation.Navigator;

public final class StartActivityInjector {
  /**
   * Writes the field directly, so it must stay non-private.
   */
  public static void injectNavigator(StartActivity instance, Navigator navigator) {
    instance.goTo = navigator;
  }
}
