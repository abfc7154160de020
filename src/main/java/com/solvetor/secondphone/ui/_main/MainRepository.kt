/*
 * Connects the remote Api with the local Room store of purchased numbers. Each network method
 * returns a cold Flow that emits Loading, then the one Resource from safeApiCall, with the block
 * running on the IO dispatcher. Local methods share one DAO, and savePurchasedNumbers replaces the
 * whole stored list.
 */
package com.solvetor.secondphone.ui._main

import androidx.room.withTransaction
import app.db.PurchasedNumber
import network.Api
import network.BaseRepository
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses.CallToken
import com.solvetor.secondphone.models.responses.RenamePhone
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MainRepository (private val api: Api,
                      private val database: AppDatabase
) : BaseRepository() {
    /**
     * Taken once from the database and shared by every local method below.
     */
    private val dao = database.purchasedNumberDao()
    
    suspend fun clearCache() = dao.deleteAll()

    suspend fun getCallToken(): Flow<Resource<ResponseObject<CallToken>>> {
        return flow {
            emit(Resource.Loading())
            // Nothing runs until the Flow is collected, and each new collection repeats the
            // request.
            val result = safeApiCall { api.getCallToken() }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getPurchasedNumbers(appVersionCode: Int): Flow<Resource<ResponseList<PurchasedNumberByCountry>>> {
        return flow {
            emit(Resource.Loading())
            val result = safeApiCall { api.getPurchasedNumbers(appVersionCode) }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun renamePhone(phoneId: String, phoneName: String): Flow<Resource<ResponseObject<RenamePhone>>> {
        return flow {
            emit(Resource.Loading())
            val result = safeApiCall { api.renamePhone(phoneId, phoneName) }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Delete and insert share one transaction, so readers never see the empty table between them,
     * and a failed insert rolls back and keeps the old rows.
     */
    suspend fun savePurchasedNumbers(numbers: List<PurchasedNumber>) = database.withTransaction {
        dao.deleteAll()
        dao.insertAll(numbers)
    }

    /**
     * Only renames the stored row, matched by its number, so the server is not called here.
     */
    suspend fun updateLocalNumber(number: String, name: String) = dao.updateName(number, name)
}
