package com.solvetor.secondphone.ui._base;

import android.content.Context;

import androidx.lifecycle.s0_2;

public abstract class BaseActivity2 extends androidx.appcompat.app.c_2 implements x8.c_2 {
    /**
     * Volatile so readers outside the lock never see a partly built manager.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    private final Object componentLock = new Object();

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    private boolean injected = false;

    /**
     * The flag is set first, so repeated listener calls inject once; subclasses that override this
     * keep their own flag.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseActivityInjector) f()).inject((BaseActivity) x8.e_2.a(this));
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    BaseActivity2() {
        super();
        // The listener is registered in the constructor, before any context exists.
        registerContextListener();
    }

    // Injects as soon as the activity's context becomes available.
    private void registerContextListener() {
        O(new c.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    public s0_2.b_2 n() {
        return u8.a_2.a(this, super.n());
    }

    /**
     * Double-checked locking builds at most one manager per activity.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
