/*
 * Wraps the available-numbers request in a cold flow that first emits Loading and then the single
 * Resource returned by safeApiCall, with the whole body running on the IO dispatcher. Nothing runs
 * until the flow is collected, and each collection repeats the request.
 */
package com.solvetor.secondphone.ui._onboarding.number

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.PhoneNumbersResponse
import com.solvetor.secondphone.models.responses._base.ResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

class PhoneNumbersRepository(
    private val api: Api
) : BaseRepository() {
    suspend fun fetchAvailablePhoneNumbers(
        countryID: String,
        numberTypeId: Int,
        areaID: String,
        ab_plans: String
    ): Flow<Resource<ResponseObject<PhoneNumbersResponse>>> = flow {
        emit(
            Resource.Loading()
        )
        val response =
            safeApiCall { api.getAvailablePhoneNumbers(countryID, numberTypeId, areaID, ab_plans) }
        emit(response)
    }.flowOn(Dispatchers.IO)
}
