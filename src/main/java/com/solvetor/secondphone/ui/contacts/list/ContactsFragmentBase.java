/*
 * Injects ContactsFragment's members from the fragment component by overriding BaseFragment's
 * inject() hook, once per fragment instance.
 */
package com.solvetor.secondphone.ui.contacts.list;

import app.contacts.ContactsFragmentInjector;
import com.solvetor.secondphone.ui._base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ContactsFragment; BaseFragmentBase attaches the fragment to the Hilt component, and this
 * injects it as a ContactsFragment.
 */
public abstract class ContactsFragmentBase extends BaseFragment {
   /**
    * Never reset, so detaching and reattaching the same fragment keeps its first injection.
    */
   private boolean injected = false;

   /**
    * Package-private, so subclasses must live in this package; the layout id is passed on to
    * BaseFragment.
    */
   ContactsFragmentBase(int layoutId) {
      super(layoutId);
   }

   @Override
   protected void inject() {
      // Both onAttach overloads call inject(); the flag keeps injection to one pass.
      if (!this.injected) {
         this.injected = true;
         ((ContactsFragmentInjector) this.generatedComponent()).injectContacts((ContactsFragment) UnsafeCasts.unsafeCast(this));
      }
   }
}
