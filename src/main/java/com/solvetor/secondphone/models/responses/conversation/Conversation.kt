/*
 * Holds one conversation row as the backend sends it; selected and contact have defaults, so it
 * can be built from backend data alone.
 */
package com.solvetor.secondphone.models.responses.conversation

import app.db.Contact

/**
 * A conversation between one of the user's lines (phone_id, phone_name) and a foreign number,
 * with its latest message. contact is not sent by the backend; the app attaches the stored contact
 * that owns foreign_number.
 */
data class Conversation(
    val id: String,
    val foreign_number: String,
    val phone_id: String,
    val phone_name: String,
    val last_message: String?,
    val updated_at: String,
    val read: Boolean,
    val missed: Boolean,
    val missed_title: String?,
    val missed_message: String?,
    val onboarding: Boolean,
    val selected: Boolean = false,
    val contact: Contact? = null
) {
    /**
     * Returns false when contact or its name is null; otherwise it runs a case-insensitive
     * substring test, so "ann" matches "Joanne".
     */
    fun contactContains(query: String): Boolean = contact?.name?.contains(query, ignoreCase = true) == true
}
