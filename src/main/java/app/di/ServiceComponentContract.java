/*
 * Dagger supplies the two abstract methods, and each inject override only forwards to one of them,
 * so the injector interfaces and the members-injection methods keep separate names.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import com.solvetor.secondphone.services.call.IncomingCallNotificationService;
import com.solvetor.secondphone.services.call.IncomingCallServiceInjector;
import com.solvetor.secondphone.services.fcm.FcmServiceInjector;
import com.solvetor.secondphone.services.fcm.MyFirebaseMessagingService;

import dagger.hilt.android.components.ServiceComponent;

/**
 * What a service's component offers, as Hilt's generated ServiceC would: injection into the two
 * services, reached from their bases through the injector interfaces.
 */
public abstract class ServiceComponentContract implements ServiceComponent, GeneratedComponent,
    IncomingCallServiceInjector, FcmServiceInjector {

  public abstract void injectIncomingCallNotificationService(IncomingCallNotificationService service);

  public abstract void injectMyFirebaseMessagingService(MyFirebaseMessagingService service);

  @Override
  public void inject(IncomingCallNotificationService service) {
    injectIncomingCallNotificationService(service);
  }

  @Override
  public void inject(MyFirebaseMessagingService service) {
    injectMyFirebaseMessagingService(service);
  }
}
