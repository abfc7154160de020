/*
 * Reads the user's lines from the database, fetches and selects lines on the backend, and writes
 * fresh lines back. The two network methods return cold flows: nothing is sent until a collector
 * starts. Each collection then emits Loading followed by the result of one new call.
 */
package app.changenumber

import androidx.room.withTransaction
import app.db.PurchasedNumber
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses.SelectPhone
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

/** The line picker's data: the user's lines as stored, refreshed from the backend, and the backend's choice of line. */
class ChangeNumberRepository(
    private val api: Api,
    private val database: AppDatabase
) : BaseRepository() {

    private val numberDao = database.purchasedNumberDao()

    /**
     * Follows the table, so each replacement made by saveNumbers reaches observers as a new list.
     */
    fun observeNumbers(): Flow<List<PurchasedNumber>> = numberDao.observeAll()

    suspend fun getPurchasedNumbers(): Flow<Resource<ResponseList<PurchasedNumberByCountry>>> {
        // flowOn runs the emits and the API call on the IO dispatcher, while collectors still
        // receive values in their own context.
        return flow {
            emit(Resource.Loading())
            emit(safeApiCall { api.getPurchasedNumbers(null) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun selectPhone(phone: String): Flow<Resource<ResponseObject<SelectPhone>>> {
        return flow {
            emit(Resource.Loading())
            emit(safeApiCall { api.selectPhone(phone) })
        }.flowOn(Dispatchers.IO)
    }

    /** Replaces the stored lines in one transaction, so no reader sees the table empty. */
    suspend fun saveNumbers(numbers: List<PurchasedNumber>) = database.withTransaction {
        // Deleting first drops the lines that are absent from the new list; an empty list leaves
        // the table empty.
        numberDao.deleteAll()
        numberDao.insertAll(numbers)
    }
}
