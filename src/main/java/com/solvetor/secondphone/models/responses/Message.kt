/*
 * Immutable message record whose error and price fields may be null, with a selected flag
 * defaulting to false.
 */
package com.solvetor.secondphone.models.responses

data class Message(
    val body: String,
    val conversation_id: String,
    val created_at: String,
    val error_code: String?,
    val error_message: String?,
    val from: String,
    val id: String,
    val price: String?,
    val status: String,
    val to: String,
    val selected: Boolean = false
) {
    /**
     * Builds a message from body and sender only, setting conversation_id to
     * "ON_BOARDING_MESSAGE", id, timestamp, status and recipient to empty strings, and error and
     * price to null.
     */
    constructor(body: String, from: String) : this(
        body,
        "ON_BOARDING_MESSAGE",
        "",
        null,
        null,
        from,
        "",
        null,
        "",
        "",
        false
    )
}
