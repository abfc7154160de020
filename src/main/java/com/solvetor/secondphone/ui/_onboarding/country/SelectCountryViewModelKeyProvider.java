/*
 * Supplies SelectCountryViewModel's class name as a key and throws if className returns null.
 */
package com.solvetor.secondphone.ui._onboarding.country;

import dagger.internal.Preconditions;

public final class SelectCountryViewModelKeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SelectCountryViewModelClassName.className());
  }
}
