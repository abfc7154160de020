/*
 * A row holding a date string, always typed TYPE_DATE, ignoring from.
 */
package com.solvetor.secondphone.models.chat

class DateObject(
    val date: String
) : ConversationObject() {
    override fun getType(from: String) = TYPE_DATE
}
