/*
 * Performs member injection for DialerMenuFragment. CallBottomSheetBase's attach path calls
 * injectOnce, which casts the Hilt component to DialerMenuFragmentInjector and passes itself,
 * unchecked, as the concrete sheet. Only DialerMenuFragment is meant to extend this base.
 */
package app.dialer;

import com.solvetor.secondphone.ui.calls.ongoing.CallBottomSheetBase;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for DialerMenuFragment; CallBottomSheetBase attaches the sheet to the Hilt component, and
 * this injects it as a DialerMenuFragment.
 */
public abstract class DialerMenuFragmentBase extends CallBottomSheetBase {
   private boolean injected = false;

   @Override
   protected void injectOnce() {
      // Both onAttach overloads call this; the flag limits injection to the first call.
      if (!this.injected) {
         this.injected = true;
         ((DialerMenuFragmentInjector) this.generatedComponent()).injectDialerMenu((DialerMenuFragment) UnsafeCasts.unsafeCast(this));
      }
   }
}
