/*
 * Injects PreviewContactActivity's members through the component returned by generatedComponent(),
 * overriding BaseActivity's inject() hook with a once-only guard.
 */
package com.solvetor.secondphone.ui.contacts.preview;

import com.solvetor.secondphone.ui._base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for PreviewContactActivity; BaseActivityBase calls inject() once the context is available, and
 * this injects the activity as a PreviewContactActivity.
 */
public abstract class PreviewContactActivityBase extends BaseActivity {
   /**
    * Starts false for each new instance, so a recreated activity is injected again.
    */
   private boolean injected = false;

   @Override
   protected void inject() {
      // The flag is set before the call, so repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((PreviewContactActivityInjector) this.generatedComponent()).injectPreviewContact((PreviewContactActivity) UnsafeCasts.unsafeCast(this));
      }
   }
}
