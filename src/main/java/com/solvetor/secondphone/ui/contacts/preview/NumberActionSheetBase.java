/*
 * Injects NumberActionSheet's members from the fragment component through the injectOnce() hook
 * that CallBottomSheetBase declares.
 */
package com.solvetor.secondphone.ui.contacts.preview;

import com.solvetor.secondphone.ui.calls.ongoing.CallBottomSheetBase;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for NumberActionSheet; CallBottomSheetBase attaches the sheet to the Hilt component, and this
 * injects it as a NumberActionSheet.
 */
public abstract class NumberActionSheetBase extends CallBottomSheetBase {
   /**
    * Private and never reset, so showing the same sheet instance again does not inject it twice.
    */
   private boolean injected = false;

   @Override
   protected void injectOnce() {
      // Both onAttach overloads call this; the flag limits injection to the first call.
      if (!this.injected) {
         this.injected = true;
         ((NumberActionSheetInjector) this.generatedComponent()).injectNumberAction((NumberActionSheet) UnsafeCasts.unsafeCast(this));
      }
   }
}
