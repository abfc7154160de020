/*
 * Cast target for the component; inject fills NumberTypeActivity's injected fields.
 */
package com.solvetor.secondphone.ui._onboarding.number_type;

public interface NumberTypeInjector {
   void inject(NumberTypeActivity activity);
}
