/*
 * Injects SettingsFragment through the fragment component when the base class asks for it, and
 * does so at most once per fragment instance.
 */
package com.solvetor.secondphone.ui.settings;

import app.settings.SettingsFragmentInjector;

import com.solvetor.secondphone.ui._base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for SettingsFragment; BaseFragmentBase's onAttach calls inject(), which here goes to the
 * fragment component reached by casting this fragment.
 */
public abstract class SettingsFragmentBase extends BaseFragment {
   /**
    * Never reset, so after a detach and a re-attach the same instance is not injected a second
    * time.
    */
   private boolean injected = false;

   SettingsFragmentBase(int layoutId) {
      super(layoutId);
   }

   @Override
   protected void inject() {
      // Both onAttach overloads call inject(); the flag keeps injection to one pass.
      if (!this.injected) {
         // Set before the component call, so the flag is already true even if inject throws, and
         // no second attempt follows.
         this.injected = true;
         ((SettingsFragmentInjector)this.generatedComponent()).inject((SettingsFragment)UnsafeCasts.unsafeCast(this));
      }
   }
}
