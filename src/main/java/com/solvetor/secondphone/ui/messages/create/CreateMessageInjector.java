/*
 * The single entry point through which the activity component injects a CreateMessageActivity.
 */
package com.solvetor.secondphone.ui.messages.create;

/**
 * The Hilt component implements this; CreateMessageActivityBase casts to it for injection.
 */
public interface CreateMessageInjector {
   void inject(CreateMessageActivity activity);
}
