/*
 * Injects ManagePlansActivity's members from the activity component, overriding BaseActivity's
 * inject() hook so that it runs once per instance.
 */
package com.solvetor.secondphone.ui.manage_plans;

import com.solvetor.secondphone.ui._base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ManagePlansActivity; BaseActivityBase's context listener calls inject(), which here goes to
 * the activity component reached by casting this activity.
 */
public abstract class BaseManagePlansActivity extends BaseActivity {
   private boolean injected = false;

   /**
    * Registers no listener itself, unlike LimitedMessagingActivityBase, so inject() is reached
    * through BaseActivity.
    */
   BaseManagePlansActivity() {
   }

   @Override
   protected void inject() {
      // The flag is set before the call, so repeated or re-entrant inject() does nothing.
      if (!this.injected) {
         this.injected = true;
         ((ManagePlansActivityInjector)this.generatedComponent()).inject((ManagePlansActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
