/*
 * Wraps two network requests, the country list for a list type and the number types for a country
 * code, in flows that first emit a loading state and then the single result returned by
 * safeApiCall. The flow body, including the request, runs on the IO dispatcher while collectors
 * receive the emissions in their own context.
 */
package com.solvetor.secondphone.ui._onboarding.country

import network.Api
import network.BaseRepository
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.CountriesResponse
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses._base.ResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CountriesRepository(private val api: Api) : BaseRepository() {
    suspend fun getAvailableCountries(listType: String): Flow<Resource<ResponseObject<CountriesResponse>>> =
        flow {
            // Collectors get Loading before the request starts, so they can show progress; each
            // flow then ends after exactly one more emission.
            emit(Resource.Loading())
            val result = safeApiCall { api.getCountries(listType) }
            emit(result)
        }.flowOn(Dispatchers.IO)

    suspend fun getAvailableNumberTypes(countryCode: String): Flow<Resource<ResponseList<NumberType>>> =
        flow {
            emit(Resource.Loading())
            val result = safeApiCall { api.getNumberTypes(countryCode) }
            emit(result)
        }.flowOn(Dispatchers.IO)
}
