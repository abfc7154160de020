/*
 * Fetches the plan list as a flow that first emits a loading state and then the result that
 * safeApiCall returns for the fetchPlans request.
 */
package com.solvetor.secondphone.ui.manage_plans

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses.manage_plans.PlansByCountry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

class ManagePlansRepository(private val api: Api) : BaseRepository() {

    /**
     * The flow is cold, so the request only runs when a caller collects it, and flowOn moves that
     * work to the IO dispatcher.
     */
    suspend fun getPlans(): Flow<Resource<ResponseList<PlansByCountry>>> = flow {
        emit(Resource.Loading())
        val response = safeApiCall { api.fetchPlans() }
        emit(response)
    }.flowOn(Dispatchers.IO)

}
