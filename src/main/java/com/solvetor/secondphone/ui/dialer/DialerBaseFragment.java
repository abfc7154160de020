/*
 * Injects DialerFragment's members from the fragment component by overriding BaseFragment's
 * inject() hook, once per fragment instance.
 */
package com.solvetor.secondphone.ui.dialer;

import app.dialer.DialerFragmentInjector;
import com.solvetor.secondphone.ui._base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for DialerFragment; BaseFragmentBase attaches the fragment to the Hilt component, and this
 * injects it as a DialerFragment.
 */
public abstract class DialerBaseFragment extends BaseFragment {
   /**
    * Never reset, so detaching and reattaching the same fragment keeps its first injection.
    */
   private boolean injected = false;

   /**
    * Package-private, so subclasses must live in this package; the layout id is passed on to
    * BaseFragment.
    */
   DialerBaseFragment(int layoutId) {
      super(layoutId);
   }

   @Override
   protected void inject() {
      // Both onAttach overloads call inject(); the flag keeps injection to one pass.
      if (!this.injected) {
         this.injected = true;
         ((DialerFragmentInjector) this.generatedComponent()).injectDialer((DialerFragment) UnsafeCasts.unsafeCast(this));
      }
   }
}
