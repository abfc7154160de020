/*
 * Holds a message's last-updated time as a date string, timezone name and timezone type.
 */
package com.solvetor.secondphone.models.responses.send_message

data class SendMessageDateUpdated(
    val date: String,
    val timezone: String,
    val timezone_type: Int
)
