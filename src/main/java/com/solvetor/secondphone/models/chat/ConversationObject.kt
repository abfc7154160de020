/*
 * Base for chat list rows whose getType returns one of three view-type codes: date, sent or
 * received.
 */
package com.solvetor.secondphone.models.chat

abstract class ConversationObject {
    companion object {
        const val TYPE_DATE = 0
        const val TYPE_SENT_MSG = 1
        const val TYPE_RECEIVED_MSG = 2
    }

    abstract fun getType(from: String): Int
}
