/*
 * Cast target for the component; inject fills PlansFragment's injected fields.
 */
package com.solvetor.secondphone.ui._onboarding.plans;

public interface PlansFragmentInjector {
   void inject(PlansFragment fragment);
}
