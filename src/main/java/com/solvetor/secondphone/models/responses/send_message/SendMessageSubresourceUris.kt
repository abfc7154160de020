/*
 * Holds a sent message's two sub-resource URI strings, feedback and media, neither nullable.
 */
package com.solvetor.secondphone.models.responses.send_message

data class SendMessageSubresourceUris(
    val feedback: String,
    val media: String
)
