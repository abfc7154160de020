package com.solvetor.secondphone.ui._onboarding.plans;

/**
 * The component implements this; PlansBottomSheetBase casts its generatedComponent() to it.
 */
public interface PlansFragmentInjector {
   void inject(PurchaseNumberBottomSheet sheet);
}
