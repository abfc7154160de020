/*
 * The single entry point through which the activity component injects a MessagesActivity.
 */
package com.solvetor.secondphone.ui.messages.conversation;

/**
 * The Hilt component implements this; BaseMessagesActivity casts to it for injection.
 */
public interface MessagesInjector {
   void inject(MessagesActivity activity);
}
