/*
 * Holds a message's creation time as a date string, timezone name and timezone type.
 */
package com.solvetor.secondphone.models.responses.send_message

data class SendMessageDateCreated(
    val date: String,
    val timezone: String,
    val timezone_type: Int
)
