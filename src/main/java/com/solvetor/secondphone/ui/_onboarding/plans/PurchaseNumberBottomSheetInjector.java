/*
 * Declares the single injection entry point for PurchaseNumberBottomSheet instances.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

/**
 * The component implements this; PurchaseNumberBottomSheetBase casts its generatedComponent() to it.
 */
public interface PurchaseNumberBottomSheetInjector {
   void inject(PurchaseNumberBottomSheet sheet);
}
