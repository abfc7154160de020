package com.solvetor.secondphone.ui._base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.s0_2;

public abstract class BaseFragment2 extends Fragment implements x8.c_2 {
    private ContextWrapper componentContext;

    private volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    private final Object componentLock = new Object();

    /**
     * Set together with the wrapper; lets E() keep returning the wrapper when super.E() is null.
     */
    private boolean allowContextReuse;

    // Wraps the host context once so the fragment component can be resolved from it.
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.f_2.b(super.E(), this);
            allowContextReuse = r8.a_2.a(super.E());
        }
    }

    @Override
    public Context E() {
        // Returns null only when super.E() is null and reuse was not allowed when the wrapper was
        // made.
        if (super.E() == null && !allowContextReuse) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater K0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.K0(savedInstanceState);
        // Inflated views get the context from f_2.c instead of the plain inflater's.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.f_2.c(inflater, this));
    }

    public final dagger.hilt.android.internal.managers.f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.f_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.f_2(this);
    }

    private boolean injected = false;

    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseFragmentInjector) f()).inject((BaseFragment) x8.e_2.a(this));
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public s0_2.b_2 n() {
        return u8.a_2.b(this, super.n());
    }

    @Override
    public void x0(Activity activity) {
        super.x0(activity);
            // The wrapper is built once and never rebuilt, so a second attach must bring the same
            // activity it was built from.
            x8.d_2.c(componentContext == null
                            || dagger.hilt.android.internal.managers.f_2.d(componentContext) == activity,
                    "onAttach called multiple times with different Context! "
                            + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        // Both attach overrides may run; the injected flag keeps injection to a single call.
        inject();
    }

    @Override
    public void y0(Context context) {
        super.y0(context);
        ensureComponentContext();
        inject();
    }

    /**
     * Passes the layout id straight to the Fragment constructor.
     */
    BaseFragment2(int contentLayoutId) {
        super(contentLayoutId);
    }
}
