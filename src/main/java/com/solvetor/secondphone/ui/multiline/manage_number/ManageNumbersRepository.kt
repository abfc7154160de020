/*
 * Manages the user's phone lines in two places, the server and a local Room table. The delete,
 * rename and set-default calls each return a flow that first emits Loading and then the result of
 * safeApiCall, with the call run on the IO dispatcher. The local table is reached through one DAO,
 * taken once from the database, and can be observed, replaced whole, or renamed row by row. None
 * of the server calls writes to the local table, so callers must update it themselves.
 */
package com.solvetor.secondphone.ui.multiline.manage_number

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses.RenamePhone
import com.solvetor.secondphone.models.responses.SelectPhone
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.delete_number.DeleteNumber
import app.db.PurchasedNumber
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

class ManageNumbersRepository(
    private val api: Api,
    private val database: AppDatabase,
) : BaseRepository() {

    private val numberDao = database.purchasedNumberDao()

    suspend fun deleteNumber(phone: String): Flow<Resource<ResponseObject<DeleteNumber>>> {
        // The flow is cold, so the API is reached only when the flow is collected, and again on
        // each new collection.
        return flow {
            emit(Resource.Loading())

            val response = safeApiCall {
                api.deleteNumber(phone = phone)
            }

            emit(response)
        }.flowOn(Dispatchers.IO)
    }

    fun observeNumbers(): Flow<List<PurchasedNumber>> = numberDao.observeAll()

    /**
     * Replaces the stored lines with [list]; delete and insert run in one transaction, so readers
     * never see the table empty between them.
     */
    suspend fun saveNumbers(list: List<PurchasedNumber>) = database.withTransaction {
        numberDao.deleteAll()
        numberDao.insertAll(list)
    }

    suspend fun renamePhone(phone: String, name: String): Flow<Resource<ResponseObject<RenamePhone>>> {
        return flow {
            emit(Resource.Loading())

            val response = safeApiCall {
                api.renamePhone(phone = phone, name = name)
            }

            emit(response)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun selectPhoneAsDefault(
        phone: String
    ): Flow<Resource<ResponseObject<SelectPhone>>> {
        return flow {
            emit(Resource.Loading())

            val response = safeApiCall {
                api.selectPhone(phone)
            }

            emit(response)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Renames the row in the local table only; pair it with renamePhone so the server and the
     * table keep the same name.
     */
    suspend fun updateNumber(phone: String, name: String) =
        numberDao.updateName(phone, name)
}
