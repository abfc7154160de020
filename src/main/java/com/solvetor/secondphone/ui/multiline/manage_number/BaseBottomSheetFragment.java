/*
 * Injects ManageNumbersSheet, a bottom sheet dialog, from a fragment component that the sheet
 * keeps itself, on its first attach.
 */
package com.solvetor.secondphone.ui.multiline.manage_number;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ManageNumbersSheet. Owns its own component manager, so injection uses
 * this.generatedComponent(); the fragment component is built from the host activity's.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
   private final FragmentComponentManager componentManager = new FragmentComponentManager(this);
   /**
    * Never reset, so a reattached sheet is not injected again.
    */
   private boolean injected = false;

   BaseBottomSheetFragment() {
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager.generatedComponent();
   }

   @Override
   public void onAttach(Context context) {
      // super.onAttach runs first so the sheet is attached to its activity, whose component the
      // fragment component is built from.
      super.onAttach(context);
      // The flag limits injection to the first attach.
      if (!this.injected) {
         this.injected = true;
         ((ManageNumbersSheetInjector)this.generatedComponent()).inject((ManageNumbersSheet)UnsafeCasts.unsafeCast(this));
      }
   }
}
