package com.solvetor.secondphone.ui.calls.ongoing;

/**
 * The component implements this; CallBottomSheetBase casts its generatedComponent() to it.
 */
public interface CallBottomSheetInjector {
   void inject(OngoingCallMoreSheet sheet);
}
