/*
 * Fetches the areas available for a country, number type and plan string as a cold flow run on the
 * IO dispatcher, emitting a Loading marker first and then the Resource that safeApiCall returns
 * for the one API request.
 */
package com.solvetor.secondphone.ui._onboarding.area

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.AreasResponse
import com.solvetor.secondphone.models.responses._base.ResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

class AreaRepository (
    private val api: Api): BaseRepository() {

    suspend fun getAvailableAreas(
        countryID: String ,
        numberTypeId: Int,
        abPlans: String
    ) = flow<Resource<ResponseObject<AreasResponse>>> {
        emit(Resource.Loading())
        val response =
            safeApiCall { api.getAvailableAreas(countryID, numberTypeId, abPlans) }
        emit(response)
    }.flowOn(Dispatchers.IO)
}
