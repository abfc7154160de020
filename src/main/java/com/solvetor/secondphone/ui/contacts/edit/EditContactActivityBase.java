/*
 * Injects EditContactActivity's members through the component returned by generatedComponent(), by
 * overriding BaseActivity's inject() hook with a once-only guard.
 */
package com.solvetor.secondphone.ui.contacts.edit;

import com.solvetor.secondphone.ui._base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for EditContactActivity; BaseActivityBase calls inject() once the context is available, and
 * this injects the activity as an EditContactActivity.
 */
public abstract class EditContactActivityBase extends BaseActivity {
   /**
    * Starts false for each new instance, so a recreated activity is injected again.
    */
   private boolean injected = false;

   @Override
   protected void inject() {
      // The flag is set before the call, so repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((EditContactActivityInjector) this.generatedComponent()).injectEditContact((EditContactActivity) UnsafeCasts.unsafeCast(this));
      }
   }
}
