/*
 * Fragment base that hands out a Hilt context wrapper instead of the host context and injects its
 * fields once it is attached. Either onAttach overload builds the wrapper through
 * ensureComponentContext and then calls inject, and the injected flag stops a second call from
 * injecting again. getContext and onGetLayoutInflater both return wrapped contexts, so views and
 * lookups made from this fragment go through the wrapper. The wrapper is built only once, so it
 * stays tied to a single activity.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solvetor.secondphone.ui._base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection uses the component from this fragment's generatedComponent().
 */
public abstract class PlansFragmentBase extends BaseFragment {
   private ContextWrapper componentContext;
   private boolean disableContextFallback;
   private boolean injected = false;

   PlansFragmentBase(int layoutId) {
      super(layoutId);
   }

   private void ensureComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public Context getContext() {
      // Before attach, the host context is null and the fallback flag is still false, so this
      // returns null and builds no wrapper. When the fix is disabled, the cached wrapper is
      // returned even without a host.
      if (super.getContext() == null && !this.disableContextFallback) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((PlansFragmentInjector)generatedComponent()).inject((PlansFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.componentContext;
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.inject();
   }
}
