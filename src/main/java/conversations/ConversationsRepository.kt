/*
 * Serves the conversations screen with API calls and with the local contact table. Each network
 * method returns a cold flow that emits Loading and then the result of safeApiCall, running
 * upstream on the IO dispatcher. Nothing is requested until the flow is collected, and each new
 * collection makes the call again.
 */
package conversations

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.conversation.ConversationsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.Api
import network.BaseRepository
import app.db.Contact

class ConversationsRepository(private val api : Api, database: AppDatabase) : BaseRepository() {
    /**
     * The DAO is taken from the database once, when the repository is built.
     */
    private val dao = database.contactDao()

    suspend fun getConversations(): Flow<Resource<ResponseObject<ConversationsResponse>>> = flow {
        emit(Resource.Loading())
        emit(safeApiCall { api.getConversations() })
    }.flowOn(Dispatchers.IO)

    /**
     * Contacts come straight from the DAO flow, with no Loading state and no network call.
     */
    fun observeContacts(): Flow<List<Contact>> = dao.observeAll()

    suspend fun deleteConversation(conversationId :String): Flow<Resource<ResponseObject<String>>>  = flow {
        emit(Resource.Loading())
        emit(safeApiCall { api.deleteConversation(conversationId) })
    }.flowOn(Dispatchers.IO)
}
