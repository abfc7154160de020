/*
 * Reads stored contacts and replaces the whole contact table for the splash start-up.
 */
package com.solvetor.secondphone.ui.splash

import androidx.room.withTransaction
import network.BaseRepository
import com.solvetor.secondphone.db.AppDatabase
import app.db.Contact

class StartRepository (
    private val db: AppDatabase
) :
    BaseRepository() {

    private val accountDao = db.contactDao()

    suspend fun getAccounts() = accountDao.getAll()

    suspend fun insertAccounts(accounts: ArrayList<Contact>) {
        // One transaction keeps a failed insert from leaving the table emptied.
        db.withTransaction {
            accountDao.deleteAll()
            accountDao.insertAll(accounts)
        }
    }

}
