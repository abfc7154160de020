/*
 * Replaces BaseFragment's injection so that the component is cast to RecentCallsFragmentInjector
 * and this fragment is injected as a RecentCallsFragment. It keeps its own injected flag because
 * this override never calls super, so BaseFragmentBase's private flag goes unused.
 */
package com.solvetor.secondphone.ui.calls.recents;

import app.recentcalls.RecentCallsFragmentInjector;
import com.solvetor.secondphone.ui._base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for RecentCallsFragment; BaseFragmentBase attaches the fragment to the Hilt component, and this
 * injects it as a RecentCallsFragment.
 */
public abstract class BaseCallFragment extends BaseFragment {
   private boolean injected = false;

   BaseCallFragment(int layoutId) {
      super(layoutId);
   }

   @Override
   protected void inject() {
      // Both onAttach overloads call inject(); the flag keeps injection to one pass.
      if (!this.injected) {
         this.injected = true;
         ((RecentCallsFragmentInjector) this.generatedComponent()).injectRecentCalls((RecentCallsFragment) UnsafeCasts.unsafeCast(this));
      }
   }
}
