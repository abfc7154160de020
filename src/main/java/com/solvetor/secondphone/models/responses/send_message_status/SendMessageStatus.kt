package com.solvetor.secondphone.models.responses.send_message_status

/**
 * Whether the line may text the number, and the credits left for it.
 */
data class SendMessageStatus(
    val can_send: Boolean,
    val remaining_credits: Int
)
