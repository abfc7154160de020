/*
 * Holds a message's sent time, shaped the same as the created and updated dates.
 */
package com.solvetor.secondphone.models.responses.send_message

data class SendMessageDateSent(
    val date: String,
    val timezone: String,
    val timezone_type: Int
)
