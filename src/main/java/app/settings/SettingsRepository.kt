/*
 * Combines the backend settings call and the selected-line query behind one class.
 */
package app.settings

import app.db.PurchasedNumber
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository

/** The settings tab's data: the account from the backend and the selected line from the database. */
class SettingsRepository(
    private val api: Api,
    database: AppDatabase
) : BaseRepository() {

    private val numberDao = database.purchasedNumberDao()

    /** Emits again whenever another line becomes the selected one; null while there is none. */
    fun selectedPurchasedNumber(): Flow<PurchasedNumber?> = numberDao.observeSelected()

    suspend fun getSettings(): Flow<Resource<ResponseObject<Settings>>> = flow {
        // Loading goes out first so the screen can show progress; the call's outcome follows as
        // the second and last value.
        emit(Resource.Loading())
        // flowOn moves the flow body, including the API call, to the IO dispatcher; the collector
        // keeps its own context.
        emit(safeApiCall { api.getSettings() })
    }.flowOn(Dispatchers.IO)
}
