/*
 * A message row, typed received when message.from equals the given from, otherwise sent.
 */
package com.solvetor.secondphone.models.chat

import com.solvetor.secondphone.models.responses.Message

class MessageObject(
    val message: Message,
) : ConversationObject() {
    override fun getType(from: String) =
        if (message.from == from) TYPE_RECEIVED_MSG else TYPE_SENT_MSG
}
