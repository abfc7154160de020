/*
 * Wraps the app database's contact and purchased-number DAOs and forwards each call unchanged,
 * returning a Flow of one contact by id or of the selected number.
 */
package com.solvetor.secondphone.ui.contacts.preview

import com.solvetor.secondphone.db.AppDatabase
import app.db.Contact
import app.db.PurchasedNumber
import kotlinx.coroutines.flow.Flow

class ContactPreviewStore(database: AppDatabase) {
    private val contactDao = database.contactDao()
    private val numberDao = database.purchasedNumberDao()

    fun observeContact(contactId: Int): Flow<Contact?> = contactDao.observeById(contactId)

    fun observeNumber(): Flow<PurchasedNumber?> = numberDao.observeSelected()
}
