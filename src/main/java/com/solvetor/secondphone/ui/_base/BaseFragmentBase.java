/*
 * Gives a fragment its dependency component and injects it once when it is attached. On the first
 * attach the host context is wrapped in a component-aware ContextWrapper. getContext() and the
 * layout inflater then hand out that wrapper instead of the plain context, so any lookup made
 * through a context reaches this fragment's component. The FragmentComponentManager is built
 * lazily and supplies generatedComponent(), which inject() casts to BaseFragmentInjector. Because
 * the wrapper is cached and never rebuilt, the fragment stays bound to the first activity it was
 * attached to.
 */
package com.solvetor.secondphone.ui._base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * This field is never cleared, so it keeps pointing at the first host context.
     */
    private ContextWrapper componentContext;

    /**
     * Volatile so the unlocked check in getComponentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set together with the wrapper; lets getContext() keep returning the wrapper when super.getContext() is null.
     */
    private boolean allowContextReuse;

    // Wraps the host context once so the fragment component can be resolved from it.
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            allowContextReuse = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when super.getContext() is null and reuse was not allowed when the wrapper was
        // made.
        if (super.getContext() == null && !allowContextReuse) {
            return null;
        }
        // If super.getContext() is null here, allowContextReuse must be true, which means the
        // wrapper already exists, so no wrapper is ever built from a null context.
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the context from FragmentComponentManager.createContextWrapper instead of the plain inflater's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking on componentLock gives at most one manager per fragment, and no
     * locking is needed once it exists.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injected = false;

    /**
     * Casts the component to BaseFragmentInjector and this to BaseFragment. A subclass that
     * overrides this method replaces the guard with its own, as BaseCallFragment does.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseFragmentInjector) generatedComponent()).inject((BaseFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment's own default factory is passed in as the fallback for the component-aware
        // one.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
            // The wrapper is built once and never rebuilt, so a second attach must bring the same
            // activity it was built from.
            Preconditions.checkState(componentContext == null
                            || FragmentComponentManager.findActivity(componentContext) == activity,
                    "onAttach called multiple times with different Context! "
                            + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        // Both attach overrides may run; the injected flag keeps injection to a single call.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        // This overload has no activity check, and it builds the wrapper from super.getContext(),
        // which is the host just attached.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    /**
     * Passes the layout id straight to the Fragment constructor.
     */
    BaseFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }
}
