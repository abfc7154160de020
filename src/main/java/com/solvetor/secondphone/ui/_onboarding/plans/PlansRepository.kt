/*
 * Wraps the remote calls for plans, subscriptions and extra numbers as flows, and replaces the
 * locally stored list of purchased numbers. Each request method builds a flow that emits
 * Resource.Loading, then emits the single value returned by the inherited safeApiCall, and then
 * completes. Because of flowOn, the flow runs on Dispatchers.IO. No request starts until the flow
 * is collected, and collecting it again repeats the call. savePurchasedNumbers is the only method
 * that touches the database.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import androidx.room.withTransaction

import network.Api
import network.BaseRepository
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses.OnboardingResponse
import com.solvetor.secondphone.models.responses.PlansResponse
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.buy_addtional_number.BuyAdditionalNumber
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import com.solvetor.secondphone.models.responses.subscription.SubscriptionResponse

import app.db.PurchasedNumberDao
import app.db.PurchasedNumber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PlansRepository(
    private val api: Api,
    private val database: AppDatabase
) : BaseRepository() {

    /**
     * The DAO is fetched once from the same database instance that savePurchasedNumbers wraps in a
     * transaction.
     */
    private val dao: PurchasedNumberDao = database.purchasedNumberDao()

    suspend fun buyAdditionalNumber(
        token: String,
        customer: String,
        countryCode: String,
        areaCode: String,
        plan: String,
        interval: String
    ): Flow<Resource<ResponseObject<BuyAdditionalNumber>>> = flow {
        // Loading comes before the network call, so a collector sees it before any result.
        emit(Resource.Loading())
        val response = safeApiCall { api.buyAdditionalNumber(token, customer, countryCode, areaCode, plan, interval) }
        emit(response)
    }.flowOn(Dispatchers.IO)

    suspend fun getAvailablePlans(
        token: String,
        country: String,
        id: Int,
        currency: String?,
        isYearly: Boolean
    ): Flow<Resource<ResponseObject<PlansResponse>>> = flow {
        emit(Resource.Loading())
        // When isYearly is false the plans come from getCachedPlans, and when it is true they come
        // from getAvailablePlans. Both take the same arguments, and a null currency is passed
        // through unchanged.
        val response = if (!isYearly) {
            safeApiCall { api.getCachedPlans(token, country, id, currency) }
        } else {
            safeApiCall { api.getAvailablePlans(token, country, id, currency) }
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    suspend fun getGeoPlans(
        token: String,
        region: String
    ): Flow<Resource<ResponseObject<OnboardingResponse>>> = flow {
        emit(Resource.Loading())
        val response = safeApiCall { api.getGeoPlans(region, token) }
        emit(response)
    }.flowOn(Dispatchers.IO)

    suspend fun getPlansForOnBoarding(
        token: String,
        region: String
    ): Flow<Resource<ResponseObject<OnboardingResponse>>> = flow {
        emit(Resource.Loading())
        val response = safeApiCall { api.getPlansForOnBoarding(token, region) }
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * The id is 1 when the caller omits it, but an explicit null is still forwarded.
     */
    suspend fun getPurchasedNumbers(
        id: Int? = 1
    ): Flow<Resource<ResponseList<PurchasedNumberByCountry>>> = flow {
        emit(Resource.Loading())
        val response = safeApiCall { api.getPurchasedNumbers(id) }
        emit(response)
    }.flowOn(Dispatchers.IO)

    suspend fun savePurchasedNumbers(
        data: List<PurchasedNumber>
    ) {
        // Running the delete and the insert in one transaction means a failed insert rolls back
        // the delete. An empty list leaves the table empty.
        database.withTransaction {
            dao.deleteAll()
            dao.insertAll(data)
        }
    }

    suspend fun subscribeUser(
        token: String,
        email: String,
        id: String,
        plan: String,
        country: String
    ): Flow<Resource<ResponseObject<SubscriptionResponse>>> = flow {
        emit(Resource.Loading())
        val response = safeApiCall { api.subscribe(token, email, email, id, plan, country) }
        emit(response)
    }.flowOn(Dispatchers.IO)

}
