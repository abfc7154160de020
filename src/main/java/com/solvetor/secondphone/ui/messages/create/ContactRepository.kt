/*
 * Turns the raw query text into a pattern with toLikePatternNormalized and hands it to the contact
 * DAO's search.
 */
package com.solvetor.secondphone.ui.messages.create

import app.db.ContactDao
import app.review.toLikePatternNormalized
import com.solvetor.secondphone.db.AppDatabase

class ContactRepository(database: AppDatabase) {

    private val dao: ContactDao = database.contactDao()

    fun searchContacts(query: String) = dao.searchContacts(query.toLikePatternNormalized())

}
