/*
 * Room access to the user's lines: insertAll replaces rows by id, and the observe queries emit
 * again after each change.
 */
package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PurchasedNumberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(phoneNumbers: List<PurchasedNumber>)

    @Query("DELETE FROM purchased_numbers")
    suspend fun deleteAll()

    @Query("UPDATE purchased_numbers SET name =:name WHERE id =:id")
    suspend fun updateName(id: String, name: String)

    /**
     * The boolean column is stored as 1 or 0; when no line is selected, this emits null.
     */
    @Query("SELECT * FROM purchased_numbers WHERE selected = 1")
    fun observeSelected(): Flow<PurchasedNumber?>

    @Query("SELECT * FROM purchased_numbers")
    fun observeAll(): Flow<List<PurchasedNumber>>
}
