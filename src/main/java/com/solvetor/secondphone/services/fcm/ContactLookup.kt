package com.solvetor.secondphone.services.fcm

import network.BaseRepository
import app.db.Contact
import app.review.toLikePatternNormalized
import com.solvetor.secondphone.db.AppDatabase

class ContactLookup(database: AppDatabase) : BaseRepository() {

    private val dao = database.contactDao()

    /**
     * The name goes through toLikePatternNormalized before the DAO query. May return null.
     */
    suspend fun lookupContact(displayName: String): Contact? =
        dao.findByPhone(displayName.toLikePatternNormalized())
}
