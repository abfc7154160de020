package com.solvetor.secondphone.ui._onboarding.number_type;

import android.content.Context;

import com.solvetor.secondphone.ui._base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for NumberTypeActivity; injection goes through the Hilt component of this
 * activity.
 */
public abstract class NumberTypeActivityBase extends BaseActivity {
   private boolean injected = false;

   /**
    * Registering in the constructor puts the listener in place before the context becomes
    * available in onCreate.
    */
   NumberTypeActivityBase() {
      this.registerContextListener();
   }

   // Members are injected once the activity's context becomes available.
   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            inject();
         }
      });
   }

   @Override
   protected void inject() {
      // The flag is set before the call, so a repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((NumberTypeInjector)generatedComponent()).inject((NumberTypeActivity)UnsafeCasts.unsafeCast(this));
      }

   }
}
