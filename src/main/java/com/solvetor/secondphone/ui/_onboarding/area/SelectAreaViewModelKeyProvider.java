/*
 * Supplies SelectAreaViewModel's class name as a key and throws if className returns null.
 */
package com.solvetor.secondphone.ui._onboarding.area;

import dagger.internal.Preconditions;

public final class SelectAreaViewModelKeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SelectAreaViewModelClassName.className());
  }
}
