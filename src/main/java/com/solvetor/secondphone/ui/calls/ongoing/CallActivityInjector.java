/*
 * Cast target for the component; inject fills CallActivity's injected fields.
 */
package com.solvetor.secondphone.ui.calls.ongoing;

public interface CallActivityInjector {
   void inject(CallActivity activity);
}
