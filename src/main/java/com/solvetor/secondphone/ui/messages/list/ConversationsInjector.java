/*
 * The single entry point through which the fragment component injects a ConversationsFragment.
 */
package com.solvetor.secondphone.ui.messages.list;

/**
 * The Hilt component implements this; ConversationsFragmentBase casts to it for injection.
 */
public interface ConversationsInjector {
   void inject(ConversationsFragment fragment);
}
