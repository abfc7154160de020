/*
 * Performs member injection for RecentCallDetailsSheet. injectOnce is reached from
 * CallBottomSheetBase's attach path; it casts the Hilt component to RecentCallDetailsSheetInjector
 * and passes itself, unchecked, as the concrete sheet. Only RecentCallDetailsSheet is meant to
 * extend this base.
 */
package app.recentcalls;

import com.solvetor.secondphone.ui.calls.ongoing.CallBottomSheetBase;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for RecentCallDetailsSheet; CallBottomSheetBase attaches the sheet to the Hilt component,
 * and this injects it as a RecentCallDetailsSheet.
 */
public abstract class RecentCallDetailsSheetBase extends CallBottomSheetBase {
   private boolean injected = false;

   @Override
   protected void injectOnce() {
      // Both onAttach overloads call this; the flag limits injection to the first call.
      if (!this.injected) {
         this.injected = true;
         ((RecentCallDetailsSheetInjector) this.generatedComponent()).injectRecentCallDetails((RecentCallDetailsSheet) UnsafeCasts.unsafeCast(this));
      }
   }
}
