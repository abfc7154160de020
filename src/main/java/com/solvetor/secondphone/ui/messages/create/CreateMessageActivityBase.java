/*
 * Injects CreateMessageActivity's members through the CreateMessageInjector interface, overriding
 * BaseActivity's inject() hook with a once-only guard.
 */
package com.solvetor.secondphone.ui.messages.create;

import com.solvetor.secondphone.ui._base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for CreateMessageActivity; injection goes through the Hilt component reached by casting this
 * activity. BaseActivityBase's context listener calls this inject() once the context is available.
 */
public abstract class CreateMessageActivityBase extends BaseActivity {
   /**
    * Starts false for each new instance, so a recreated activity is injected again.
    */
   private boolean injected = false;

   @Override
   protected void inject() {
      // The flag is set before the call, so repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((CreateMessageInjector)this.generatedComponent()).inject((CreateMessageActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
