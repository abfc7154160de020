package com.solvetor.secondphone.services.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.g_2;

public abstract class FcmServiceBase extends FirebaseMessagingService implements x8.c_2 {
  /**
   * Volatile so the unsynchronized read below never sees a partly built manager.
   */
  private volatile g_2 componentManager;

  private final Object componentLock = new Object();

  FcmServiceBase() {
  }

  public final g_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  
  protected g_2 createComponentManager() {
    return new g_2(this);
  }

  
  private boolean injected = false;

  /**
   * The flag is set before injecting, so a repeated or re-entrant call never injects twice.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FcmServiceInjector) f()).inject((MyFirebaseMessagingService) x8.e_2.a(this));
    }
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so fields are set by then.
    inject();
    super.onCreate();
  }
}
