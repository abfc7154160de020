package com.solvetor.secondphone.services.call

import app.db.Contact
import app.db.ContactDao
import app.review.toLikePatternNormalized
import com.solvetor.secondphone.db.AppDatabase
import network.BaseRepository

class ContactRepository(database: AppDatabase) : BaseRepository() {

    private val contactDao: ContactDao = database.contactDao()

    /**
     * Callers pass a phone number here; the value is converted to a LIKE pattern before the number
     * query.
     */
    suspend fun findContact(phoneNumber: String): Contact? = contactDao
        .findByPhone(phoneNumber.toLikePatternNormalized())
}
