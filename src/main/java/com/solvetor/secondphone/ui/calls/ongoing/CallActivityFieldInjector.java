package com.solvetor.secondphone.ui.calls.ongoing;

import phonenumber.PhoneNumberKit;

public final class CallActivityFieldInjector {
   /**
    * Assigns phoneNumberKit directly; a later call replaces the earlier value.
    */
   public static final void setViewModelFactory(CallActivity instance, PhoneNumberKit androidInjector) {
      instance.phoneNumberKit = androidInjector;
   }
}
