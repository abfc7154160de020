/*
 * Wraps the purchased-number DAO, fetched once at construction, and passes its selected-line query
 * through unchanged as a Flow.
 */
package app.dialer

import app.db.PurchasedNumber
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.flow.Flow

/** The dialer's line: the user's selected number as stored. */
class NumberRepository(database: AppDatabase) {

    private val numberDao = database.purchasedNumberDao()

    fun observeSelectedNumber(): Flow<PurchasedNumber?> = numberDao.observeSelected()
}
