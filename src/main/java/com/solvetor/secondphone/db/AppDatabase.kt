package com.solvetor.secondphone.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.db.Contact
import app.db.ContactDao
import app.db.PurchasedNumber
import app.db.PurchasedNumberDao

/**
 * Room finds the implementation, AppDatabase_Impl, by name, and each abstract getter returns a DAO.
 */
@Database(entities = [Contact::class, PurchasedNumber::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun purchasedNumberDao(): PurchasedNumberDao
}
