/*
 * Cast target for the component; inject fills PlansActivity's injected fields.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

public interface PlansActivityInjector {
   void inject(PlansActivity activity);
}
