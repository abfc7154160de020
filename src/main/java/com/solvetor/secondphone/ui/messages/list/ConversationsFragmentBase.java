/*
 * Injects ConversationsFragment's members through ConversationsInjector, overriding BaseFragment's
 * inject() hook once per fragment instance.
 */
package com.solvetor.secondphone.ui.messages.list;

import com.solvetor.secondphone.ui._base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ConversationsFragment; BaseFragmentBase already wraps the context for Hilt and injects on
 * attach, this base only injects the fragment through its own injector.
 */
public abstract class ConversationsFragmentBase extends BaseFragment {
   /**
    * Never reset, so detaching and reattaching the same fragment keeps its first injection.
    */
   private boolean injected = false;

   /**
    * Package-private, so subclasses must live in this package; the layout id is passed on to
    * BaseFragment.
    */
   ConversationsFragmentBase(int layoutId) {
      super(layoutId);
   }

   @Override
   protected void inject() {
      // Both onAttach overloads call inject(); the flag keeps injection to one pass.
      if (!this.injected) {
         this.injected = true;
         ((ConversationsInjector)this.generatedComponent()).inject((ConversationsFragment)UnsafeCasts.unsafeCast(this));
      }
   }
}
