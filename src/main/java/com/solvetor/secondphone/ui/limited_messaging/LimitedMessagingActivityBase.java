/*
 * Injects LimitedMessagingActivity's members when its context becomes available, from a listener
 * that this base registers itself. If inject() is also reached some other way, the shared flag
 * lets only the first call inject.
 */
package com.solvetor.secondphone.ui.limited_messaging;

import android.content.Context;

import com.solvetor.secondphone.ui._base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for LimitedMessagingActivity; injection goes through the Hilt component of
 * this activity.
 */
public abstract class LimitedMessagingActivityBase extends BaseActivity {
   private boolean injected = false;

   LimitedMessagingActivityBase() {
      // Registered in the constructor, which runs before onCreate, so the listener is in place
      // when the context becomes available.
      this.registerContextListener();
   }

   // Members are injected once the activity's context becomes available.
   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            // Calls the overridden inject(), so this class's flag decides whether injection runs.
            inject();
         }
      });
   }

   @Override
   protected void inject() {
      // The flag is set before the call, so a repeated inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((LimitedMessagingActivityInjector)generatedComponent()).inject((LimitedMessagingActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
