/*
 * Ties ManagePlansActivity to its activity component: one call injects the whole activity, and one
 * static setter gives it its Navigator.
 */
package com.solvetor.secondphone.ui.manage_plans;

import app.navigation.Navigator;

/**
 * The activity component implements inject(); BaseManagePlansActivity casts to it. The static
 * setter assigns the injected field directly; a later call replaces the earlier value.
 */
public interface ManagePlansActivityInjector {
   void inject(ManagePlansActivity activity);

   static void injectNavigator(ManagePlansActivity instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
