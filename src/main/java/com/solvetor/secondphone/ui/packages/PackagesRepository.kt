/*
 * Wraps the two package API calls as cold flows. Each flow emits Loading and then the Resource
 * returned by safeApiCall. flowOn(Dispatchers.IO) runs the request off the caller's thread, while
 * values are still delivered in the collector's context. Every new collection sends the request
 * again.
 */
package com.solvetor.secondphone.ui.packages

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.BuyPackageData
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.packages.PackagesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

class PackagesRepository(private val api: Api) : BaseRepository() {

    suspend fun getPackages(): Flow<Resource<ResponseObject<PackagesResponse>>> = flow {
        emit(Resource.Loading())
        emit(safeApiCall { api.getPackages() })
    }.flowOn(Dispatchers.IO)

    /**
     * All three arguments are nullable and passed to the API unchanged. The activity sends an
     * empty orderId when the store gives none.
     */
    suspend fun purchasePackage(packageId: String?, orderId: String?, purchaseToken: String?): Flow<Resource<ResponseObject<BuyPackageData>>> = flow {
        emit(Resource.Loading())
        emit(safeApiCall { api.purchasePackage(packageId, orderId, purchaseToken) })
    }.flowOn(Dispatchers.IO)
}
