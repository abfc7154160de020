package com.solvetor.secondphone.ui._onboarding.entrance;

public final class EntranceActivityFields {
  /**
   * Writes the goTo field directly, so that field must stay non-private.
   */
  public static void setEntranceRepository(EntranceActivity instance,
      k8.a_2 entranceRepository) {
    instance.goTo = entranceRepository;
  }
}
