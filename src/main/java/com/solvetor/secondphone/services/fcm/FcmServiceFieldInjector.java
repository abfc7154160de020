package com.solvetor.secondphone.services.fcm;

public final class FcmServiceFieldInjector {
  /**
   * Writes the repository field directly, so that field must stay non-private.
   */
  public static void setRepository(MyFirebaseMessagingService instance,
      ContactLookup repository) {
    instance.repository = repository;
  }
}
