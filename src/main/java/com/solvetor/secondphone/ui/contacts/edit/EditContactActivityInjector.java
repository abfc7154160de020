/*
 * Declares how the activity component injects EditContactActivity, and the setter that gives it
 * its Navigator.
 */
package com.solvetor.secondphone.ui.contacts.edit;

import app.navigation.Navigator;

/**
 * The activity component implements this; EditContactActivityBase casts to it for injection, and
 * the component sets the activity's navigator through the static setter.
 */
public interface EditContactActivityInjector {
   void injectEditContact(EditContactActivity activity);

   static void injectNavigator(EditContactActivity instance, Navigator navigator) {
      // Writes goTo directly, so the field cannot be private.
      instance.goTo = navigator;
   }
}
