/*
 * Static setter that stores a ContactRepository, a type from the call package, in a
 * MyFirebaseMessagingService's repository field.
 */
package com.solvetor.secondphone.services.fcm;

import com.solvetor.secondphone.services.call.ContactRepository;

public final class FcmServiceFieldInjector {
  public static void setRepository(MyFirebaseMessagingService instance,
      ContactRepository repository) {
    instance.repository = repository;
  }
}
