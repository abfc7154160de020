/*
 * Supplies the recent-calls screen with two streams: a cold flow that fetches recent calls from
 * the API each time it is collected, and the contacts table observed through the ContactDao, which
 * is taken once from the database at construction.
 */
package app.recentcalls

import network.Api
import network.BaseRepository
import app.db.Contact
import app.db.ContactDao
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.recent_calls.RecentCallsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

class RecentCallsRepository(
    private val api: Api,
    database: AppDatabase,
) : BaseRepository() {
    private val contactDao: ContactDao = database.contactDao()

    /**
     * Each collection emits Loading first and then the result of a single API call. The upstream
     * work runs on Dispatchers.IO.
     */
    suspend fun getRecentCalls(): Flow<Resource<ResponseObject<RecentCallsResponse>>> {
        return flow {
            emit(Resource.Loading())
            val resource = safeApiCall { api.getRecentCalls() }
            emit(resource)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Returns the DAO's flow directly, so emissions and the thread they run on are whatever
     * observeAll provides.
     */
    fun observeContacts(): Flow<List<Contact>> {
        return contactDao.observeAll()
    }
}
