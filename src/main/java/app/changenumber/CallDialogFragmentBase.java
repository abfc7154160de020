/*
 * Runs member injection for CallDialogFragment once, through the fragment component that
 * CallBottomSheetBase returns from generatedComponent().
 */
package app.changenumber;

import com.solvetor.secondphone.ui.calls.ongoing.CallBottomSheetBase;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for CallDialogFragment; CallBottomSheetBase attaches the sheet to the Hilt component (its
 * ViewModel comes from there), and this injects it as a CallDialogFragment.
 */
public abstract class CallDialogFragmentBase extends CallBottomSheetBase {
   private boolean injected = false;

   @Override
   protected void injectOnce() {
      // Both onAttach overloads call this; the flag limits injection to the first call.
      if (!this.injected) {
         this.injected = true;
         ((CallDialogFragmentInjector) this.generatedComponent()).injectCallDialog((CallDialogFragment) UnsafeCasts.unsafeCast(this));
      }
   }
}
