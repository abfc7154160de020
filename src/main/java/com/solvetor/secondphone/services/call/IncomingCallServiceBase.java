/*
 * Lazily builds one ServiceComponentManager and uses its component to fill in
 * IncomingCallNotificationService's fields when the service starts. onCreate calls inject, inject
 * calls generatedComponent, and that goes through getComponentManager, so the manager exists
 * before injection.
 */
package com.solvetor.secondphone.services.call;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class IncomingCallServiceBase extends Service implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  private final Object componentLock = new Object();

  IncomingCallServiceBase() {
  }

  public final ServiceComponentManager getComponentManager() {
    // The volatile field lets later calls skip the lock, and the second null check inside it keeps
    // two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  
  private boolean injected = false;

  /**
   * The flag means fields are set once per instance, even if inject is called again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((IncomingCallServiceInjector) generatedComponent()).inject((IncomingCallNotificationService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so fields are set before the base service's startup
    // code.
    inject();
    super.onCreate();
  }
}
