package com.solvetor.secondphone.ui.calls.ongoing;

import android.content.Context;

import com.solvetor.secondphone.ui._base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for CallActivity; injection goes through the activity's own Hilt component.
 */
public abstract class CallActivityBase extends BaseActivity {
   private boolean injected = false;

   /**
    * Registering in the constructor puts the listener in place before the context becomes
    * available in onCreate.
    */
   CallActivityBase() {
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
      // The flag is set before the call, so repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((CallActivityInjector)this.generatedComponent()).inject((CallActivity)UnsafeCasts.unsafeCast(this));
      }

   }
}
