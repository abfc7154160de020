/*
 * Cast target for the component; inject fills SelectNumberActivity's injected fields.
 */
package com.solvetor.secondphone.ui._onboarding.number;

public interface SelectNumberInjector {
   void inject(SelectNumberActivity activity);
}
