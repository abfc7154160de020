/*
 * Declares the single call through which the activity component injects SelectContactActivity.
 */
package com.solvetor.secondphone.ui.dialer.contacts;

/**
 * The activity component implements this; BaseContactActivity casts to it for injection.
 */
public interface SelectContactActivityInjector {
   void injectSelectContact(SelectContactActivity activity);
}
