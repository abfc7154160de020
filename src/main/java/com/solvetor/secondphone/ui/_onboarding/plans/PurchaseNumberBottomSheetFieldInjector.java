/*
 * Assigns the navigator dependency to a PurchaseNumberBottomSheet's goTo field from outside the
 * class.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

import app.navigation.Navigator;

public final class PurchaseNumberBottomSheetFieldInjector {
   /**
    * Assigns goTo directly; a later call replaces the earlier navigator.
    */
   public static final void setNavigator(PurchaseNumberBottomSheet instance, Navigator navigator) {
      instance.goTo = navigator;
   }
}
