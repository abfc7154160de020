package com.solvetor.secondphone.services.fcm;

/**
 * The object from generatedComponent() must implement this, or the cast in inject() fails.
 */
public interface FcmServiceInjector {
  void inject(MyFirebaseMessagingService myFirebaseMessagingService);
}
