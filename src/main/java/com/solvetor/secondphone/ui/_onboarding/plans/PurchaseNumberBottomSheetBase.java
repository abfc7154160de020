/*
 * Gives the purchase-number bottom sheet its dependency component and injects it once when it is
 * attached. The first attach wraps the host context, and from then on getContext() and the layout
 * inflater hand out that wrapper, so views and lookups reach this sheet's component.
 * getComponentManager() lazily builds one FragmentComponentManager, and injectOnce() casts its
 * generatedComponent() to PurchaseNumberBottomSheetInjector. Each onAttach runs in a fixed order:
 * super first, then the wrapper, then injection.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Owns its own component manager, so injection uses this.generatedComponent() instead of casting
 * to GeneratedComponentManager.
 */
public abstract class PurchaseNumberBottomSheetBase extends BottomSheetDialogFragment implements GeneratedComponentManager {
   /**
    * Cached for the sheet's lifetime and never reset, even across detach.
    */
   private ContextWrapper componentContext;
   /**
    * This flag only has meaning once componentContext is set, since the two are always assigned
    * together.
    */
   private boolean disableContextFallback;
   /**
    * Volatile for the unlocked first check in getComponentManager.
    */
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   /**
    * Shared by both onAttach overloads through injectOnce().
    */
   private boolean injected = false;

   /**
    * Package-private, so only classes in this package can extend the sheet.
    */
   PurchaseNumberBottomSheetBase() {
   }

   private void initializeComponentContext() {
      // Built only once, so the wrapper and fallback flag come from the first attached context.
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public Context getContext() {
      // With no base context, null is returned unless disableContextFallback is set; then the
      // cached wrapper is returned.
      if (super.getContext() == null && !this.disableContextFallback) {
         return null;
      } else {
         // If super.getContext() is null here, disableContextFallback must be true, so the wrapper
         // already exists and is not rebuilt from null.
         this.initializeComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views get a wrapper tied to this fragment, so they can reach its component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      // The first call here creates the manager.
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The sheet's own default factory is kept as the fallback for the component-aware factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Lazily creates the component manager with double-checked locking.
   public final FragmentComponentManager getComponentManager() {
      // The volatile field ensures the unlocked first read sees a fully built manager.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * An overridable hook that getComponentManager() calls at most once per sheet.
    */
   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The wrapper is read before initializeComponentContext, so the check sees only a wrapper
      // from an earlier attach. On the first attach it is null and the check passes.
      ContextWrapper wrapper = this.componentContext;
      // A fragment re-attached to a different activity fails here instead of keeping a wrapper for
      // the old one.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.injectOnce();
   }

   protected void injectOnce() {
      // Both onAttach overloads call this; the flag limits injection to the first call.
      if (!this.injected) {
         this.injected = true;
         ((PurchaseNumberBottomSheetInjector)this.generatedComponent()).inject((PurchaseNumberBottomSheet)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Context context) {
      // This overload has no activity check; it only builds the wrapper and injects.
      super.onAttach(context);
      this.initializeComponentContext();
      this.injectOnce();
   }
}
