package com.solvetor.secondphone.services.call;

/**
 * The object from generatedComponent() must implement this, or the cast in inject() fails.
 */
public interface IncomingCallServiceInjector {
  void inject(IncomingCallNotificationService incomingCallNotificationService);
}
