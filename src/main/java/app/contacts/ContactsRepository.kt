/*
 * Stores contacts and searches them by name or number, passing every call straight to the contacts
 * DAO.
 */
package app.contacts

import app.db.Contact
import app.db.ContactDao
import app.review.wrapWithPercent
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.flow.Flow

/** The contacts tab's store: device contacts are saved here, and the list is searched by name or number. */
class ContactsRepository(database: AppDatabase) {

    /**
     * The DAO comes from the database given to the constructor; this class keeps no other state or
     * cache.
     */
    private val dao: ContactDao = database.contactDao()

    /** A contact already stored under the same id is replaced. */
    suspend fun saveContacts(contacts: List<Contact>) = dao.insertAll(contacts)

    /** Contacts whose name or numbers contain the query, by name; the flow follows later changes. */
    fun searchContacts(query: String): Flow<List<Contact>> = dao.searchContacts(query.wrapWithPercent())
}
