package com.solvetor.secondphone.models.responses.conversation

/**
 * has_credits is false once the account has no credits left.
 */
data class ConversationsResponse(
    val has_credits: Boolean,
    val conversations: List<Conversation>
)
