/*
 * Supplies the ongoing-call screen with two kinds of data: a network check of whether a call may
 * be placed, and the stored contact for a phone number. The status check is a cold flow that emits
 * a loading marker and then the wrapped API result, while the contact lookup hands back the DAO's
 * flow as it stands.
 */
package com.solvetor.secondphone.ui.calls.ongoing

import app.db.Contact
import app.review.toLikePatternNormalized
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses.CallStatus
import com.solvetor.secondphone.models.responses._base.ResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

class CallRepository(
    private val api: Api,
    database: AppDatabase
) : BaseRepository() {

    private val contactDao = database.contactDao()

    suspend fun getCallStatus(
        toPhone: String?,
        fromNumberId: String?
    ): Flow<Resource<ResponseObject<CallStatus>>> {
        // Nothing runs until the flow is collected; Loading goes out before the API call so the
        // screen can show progress, and flowOn moves both the call and the emits onto the IO
        // dispatcher.
        return flow {
            emit(Resource.Loading())
            val result = safeApiCall {
                api.getCallStatus(toPhone, fromNumberId)
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun getContact(phoneNumber: String): Flow<Contact?> =
        contactDao.observeByPhone(
            phoneNumber.toLikePatternNormalized()
        )
}
