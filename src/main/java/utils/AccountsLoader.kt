package utils

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import app.db.Contact
import app.db.PhoneNumber

/**
 * Reads the device's contacts (READ_CONTACTS must be granted). Contacts and numbers are read
 * apart; each contact's id is its device id, which keys its numbers.
 */
object AccountsLoader {
    fun loadContacts(context: Context): List<Contact> {
        val contacts = mutableListOf<Contact>()
        val projection = arrayOf(Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_URI)
        context.contentResolver.query(Contacts.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getInt(0)
                contacts.add(
                    Contact(
                        name = cursor.getString(1) ?: "",
                        phoneNumbers = emptyList(),
                        avatarUriFromContacts = cursor.getString(2),
                        idFromContacts = id.toString(),
                        id = id
                    )
                )
            }
        }
        return contacts
    }

    /** Every device number, labelled (Mobile, Work, a custom label ...), by its contact's id. */
    fun loadNumbers(context: Context): Map<Int, List<PhoneNumber>> {
        val numbers = mutableMapOf<Int, MutableList<PhoneNumber>>()
        val projection = arrayOf(Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL)
        context.contentResolver.query(Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val number = cursor.getString(1) ?: continue
                val label = Phone.getTypeLabel(context.resources, cursor.getInt(2), cursor.getString(3)).toString()
                numbers.getOrPut(cursor.getInt(0)) { mutableListOf() }.add(PhoneNumber(number, label))
            }
        }
        return numbers
    }
}
