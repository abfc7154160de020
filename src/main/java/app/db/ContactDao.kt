/*
 * Room queries for the contacts table. The phoneNumbers column is matched as stored text, so phone
 * lookups take LIKE patterns.
 */
package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ContactDao {
    /**
     * REPLACE overwrites a row that has the same id. A contact whose id is 0 is given a newly
     * generated id instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(contacts: List<Contact>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: Contact)

    /**
     * Emits again after any change to the table; with no match it emits null, and with several
     * matches it emits the first row.
     */
    @Query("SELECT * FROM contacts WHERE phoneNumbers LIKE :p")
    fun observeByPhone(p: String): Flow<Contact?>

    @Query("SELECT * FROM contacts WHERE id = :id")
    fun observeById(id: Int): Flow<Contact?>

    /**
     * The same pattern is tested against the name and against the numbers, and rows come back
     * sorted by name.
     */
    @Query("SELECT * FROM contacts WHERE name LIKE :query OR phoneNumbers LIKE :query ORDER BY name ASC")
    fun searchContacts(query: String): Flow<List<Contact>>

    @Query("SELECT * FROM contacts WHERE phoneNumbers LIKE :p")
    suspend fun findByPhone(p: String): Contact?

    @Query("DELETE FROM contacts")
    suspend fun deleteAll()

    @Query("DELETE FROM contacts WHERE id =:id")
    suspend fun deleteById(id: String)

    @Query("SELECT * FROM contacts ORDER BY name ASC")
    fun observeAll(): Flow<List<Contact>>

    @Query("SELECT * FROM contacts")
    suspend fun getAll(): List<Contact>

    /**
     * Leaves idFromContacts untouched; the number list goes through the type converter, as it does
     * on insert.
     */
    @Query("UPDATE contacts SET name =:name, phoneNumbers =:phoneNumbers, newAvatarBase64 =:newAvatarBase64, avatarURIFromContacts=:avatarUriFromContacts WHERE id =:id")
    suspend fun updateContact(
        id: Int,
        name: String,
        phoneNumbers: List<PhoneNumber>,
        newAvatarBase64: String?,
        avatarUriFromContacts: String?
    )
}
