package com.solvetor.secondphone.db

import androidx.room.RoomDatabase
import app.db.CallDao
import app.db.ContactDao

/**
 * Room generates the implementation, and each abstract getter returns a DAO.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun callDao(): CallDao
}
