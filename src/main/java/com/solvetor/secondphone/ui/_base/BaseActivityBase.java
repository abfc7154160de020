/*
 * Gives an activity its dependency component and injects it once. The constructor registers a
 * listener, and when the activity's context becomes available that listener calls inject().
 * inject() gets the component from the lazily built ActivityComponentManager, casts it to
 * BaseActivityInjector and passes this activity in as a BaseActivity. The default view-model
 * factory is also routed through the component.
 */
package com.solvetor.secondphone.ui._base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so readers outside the lock never see a partly built manager.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * A private lock object, so no outside code can hold this monitor while the manager is being
     * built.
     */
    private final Object componentLock = new Object();

    /**
     * Subclasses may override this to supply a different manager, and getComponentManager calls it
     * at most once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    private boolean injected = false;

    /**
     * The flag is set first, so repeated listener calls inject once; subclasses that override this
     * keep their own flag.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseActivityInjector) generatedComponent()).inject((BaseActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first call here forces the manager into existence.
        return getComponentManager().generatedComponent();
    }

    BaseActivityBase() {
        super();
        // The listener is registered in the constructor, before any context exists.
        registerContextListener();
    }

    // Injects as soon as the activity's context becomes available.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity's own default factory is passed in as the fallback for the factory built
        // from the component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking builds at most one manager per activity.
     */
    public final ActivityComponentManager getComponentManager() {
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
