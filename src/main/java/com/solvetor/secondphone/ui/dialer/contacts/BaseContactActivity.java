/*
 * Injects SelectContactActivity's members through the activity component by overriding
 * BaseActivity's inject() hook with a once-only guard.
 */
package com.solvetor.secondphone.ui.dialer.contacts;

import com.solvetor.secondphone.ui._base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for SelectContactActivity; BaseActivityBase calls inject() once the context is available, and
 * this injects the activity as a SelectContactActivity, the Hilt host of ContactsFragment.
 */
public abstract class BaseContactActivity extends BaseActivity {
   /**
    * Starts false for each new instance, so a recreated activity is injected again.
    */
   private boolean injected = false;

   @Override
   protected void inject() {
      // The flag is set before the call, so repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((SelectContactActivityInjector) this.generatedComponent()).injectSelectContact((SelectContactActivity) UnsafeCasts.unsafeCast(this));
      }
   }
}
