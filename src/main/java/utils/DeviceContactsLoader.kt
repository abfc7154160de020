/*
 * Runs two content-provider queries and leaves the joining to the caller. loadContacts returns
 * contacts with empty phone lists, and loadNumbers returns numbers keyed by the same contact id as
 * a string. Both run synchronously on the calling thread, and a null cursor gives an empty result.
 */
package utils

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import app.db.Contact
import app.db.PhoneNumber

/**
 * Reads the device's contacts (READ_CONTACTS must be granted). Contacts and numbers are read
 * apart; each contact keeps its device id in idFromContacts, which keys its numbers, and Room
 * gives it its own id.
 */
object DeviceContactsLoader {
    fun loadContacts(context: Context): List<Contact> {
        val contacts = mutableListOf<Contact>()
        // Columns are read by position below, so this array's order must match indices 0 for id, 1
        // for name and 2 for photo.
        val projection = arrayOf(Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_URI)
        context.contentResolver.query(Contacts.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getInt(0)
                contacts.add(
                    Contact(
                        name = cursor.getString(1) ?: "",
                        phoneNumbers = emptyList(),
                        avatarUriFromContacts = cursor.getString(2),
                        idFromContacts = id.toString()
                    )
                )
            }
        }
        return contacts
    }

    /**
     * Every device number, labelled (Mobile, Work, a custom label ...), by its contact's device id.
     * The device's normalized form (E.164) is kept where it has one, so the app's lookups by digits
     * find it whatever the formatting it was saved with.
     */
    fun loadNumbers(context: Context): Map<String, List<PhoneNumber>> {
        val numbers = mutableMapOf<String, MutableList<PhoneNumber>>()
        val projection = arrayOf(Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER)
        context.contentResolver.query(Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Prefers the normalized column and falls back to the number as typed, so "555
                // 0101" stays as entered when the device has no normalized form. A row with
                // neither is skipped.
                val number = cursor.getString(4) ?: cursor.getString(1) ?: continue
                // getTypeLabel gives the custom LABEL text for a custom type and a localized name
                // for the standard ones.
                val label = Phone.getTypeLabel(context.resources, cursor.getInt(2), cursor.getString(3)).toString()
                // Keys by the contact id as text, the same form loadContacts stores in
                // idFromContacts, so the two results join on equal strings.
                numbers.getOrPut(cursor.getInt(0).toString()) { mutableListOf() }.add(PhoneNumber(number, label))
            }
        }
        return numbers
    }
}
