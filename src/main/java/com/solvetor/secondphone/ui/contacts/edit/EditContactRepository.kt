/*
 * Loads, saves and deletes one contact through the database's contact DAO, choosing insert or a
 * column update by the contact's id.
 */
package com.solvetor.secondphone.ui.contacts.edit

import app.db.Contact
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.flow.Flow

/** The edited contact as stored; a contact with id 0 is new and gets its id when inserted. */
class EditContactRepository(database: AppDatabase) {

    private val contactDao = database.contactDao()

    fun observeContact(id: Int): Flow<Contact?> = contactDao.observeById(id)

    suspend fun saveContact(contact: Contact) {
        if (contact.id == 0) {
            contactDao.insert(contact)
        } else {
            // An update sends only the id, name, numbers and two avatar fields, so any other
            // Contact field changed in memory is not written.
            contactDao.updateContact(
                id = contact.id,
                name = contact.name,
                phoneNumbers = contact.phoneNumbers,
                newAvatarBase64 = contact.newAvatarBase64,
                avatarUriFromContacts = contact.avatarUriFromContacts
            )
        }
    }

    suspend fun deleteContact(id: Int) = contactDao.deleteById(id.toString())
}
