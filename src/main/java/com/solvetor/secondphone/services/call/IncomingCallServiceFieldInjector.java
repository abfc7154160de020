/*
 * Static setter that stores a ContactRepository in an IncomingCallNotificationService's repository
 * field.
 */
package com.solvetor.secondphone.services.call;

public final class IncomingCallServiceFieldInjector {
  public static void setRepository(IncomingCallNotificationService instance,
      ContactRepository repository) {
    instance.repository = repository;
  }
}
