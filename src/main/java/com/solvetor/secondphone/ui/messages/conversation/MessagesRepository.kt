/*
 * Wraps four API calls (delete, load conversation, check send status, send) as cold flows, and
 * exposes a database lookup of the conversation's contact. Each API flow emits Resource.Loading,
 * then the result of safeApiCall from BaseRepository. flowOn(Dispatchers.IO) moves the request and
 * both emissions onto the IO dispatcher, while collectors receive them in their own context.
 * Nothing runs until a flow is collected. The only field is the contact DAO.
 */
package com.solvetor.secondphone.ui.messages.conversation

import app.review.toLikePatternNormalized
import network.Api
import network.BaseRepository
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses.Message
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.send_message.SendMessage
import com.solvetor.secondphone.models.responses.send_message_status.SendMessageStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Loads, sends and deletes conversation messages through the API and observes the
 * conversation's contact in the local database.
 */
class MessagesRepository(
    private val api: Api,
    database: AppDatabase
) : BaseRepository() {
    /**
     * Taken once at construction; getContact is its only user.
     */
    private val contactDao = database.contactDao()

    suspend fun deleteMessages(messageId: String): Flow<Resource<ResponseObject<String>>> = flow {
        // Collectors always get Loading first, before the request starts, and the safeApiCall result
        // second. The flow completes after those two values.
        emit(Resource.Loading())

        // Whatever Resource safeApiCall returns, success or failure, is emitted as is; this code
        // does no extra error handling.
        val response = safeApiCall {
            api.deleteMessages(
                messageId = messageId
            )
        }

        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Unless [isOtherContact] is set, the number is turned into a pattern before the lookup.
     */
    fun getContact(
        phoneNumber: String,
        isOtherContact: Boolean
    ) = contactDao.observeByPhone(
        p = if (isOtherContact) phoneNumber else phoneNumber.toLikePatternNormalized()
    )

    /**
     * Same Loading-then-result sequence as deleteMessages; each new collection repeats the
     * request.
     */
    suspend fun getConversationMessages(
        phoneNumber: String,
        id: String
    ): Flow<Resource<ResponseList<Message>>> = flow {
        emit(Resource.Loading())

        val response = safeApiCall {
            api.getConversationMessages(
                phoneNumber = phoneNumber,
                id = id
            )
        }

        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Each collection makes exactly one status request, so checking the status again means
     * collecting again or calling this method again.
     */
    suspend fun getMessageSendStatus(phoneNumber: String, id: String): Flow<Resource<ResponseObject<SendMessageStatus>>> = flow {
        emit(Resource.Loading())

        val response = safeApiCall {
            api.getMessageSendStatus(
                phoneNumber = phoneNumber,
                id = id
            )
        }

        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * The flow is cold: collecting the returned flow twice sends the same body twice.
     */
    suspend fun sendMessage(phoneNumber: String, id: String, body: String): Flow<Resource<ResponseObject<SendMessage>>> = flow {
        emit(Resource.Loading())

        val response = safeApiCall {
            api.sendMessage(
                phoneNumber = phoneNumber,
                id = id,
                body = body
            )
        }

        emit(response)
    }.flowOn(Dispatchers.IO)
}
