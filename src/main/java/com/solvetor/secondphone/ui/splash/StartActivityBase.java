/*
 * Injects StartActivity through the activity component: a listener added at construction calls
 * inject, and the injected flag turns any later call into a no-op.
 */
package com.solvetor.secondphone.ui.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.di.ActivityComponentContract;
import com.solvetor.secondphone.ui._base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for StartActivity; its navigator is injected through the activity component once the
 * context becomes available.
 */
public abstract class StartActivityBase extends BaseActivity {
   private boolean injected = false;

   StartActivityBase() {
      // Registered in the constructor, so every instance has the listener before its context
      // exists.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            inject();
         }
      });
   }

   @Override
   protected void inject() {
      if (!this.injected) {
         // Set before injectStart runs, so the flag stays true even if that call throws, and
         // nothing retries it.
         this.injected = true;
         ((ActivityComponentContract) generatedComponent()).injectStart((StartActivity) UnsafeCasts.unsafeCast(this));
      }
   }
}
