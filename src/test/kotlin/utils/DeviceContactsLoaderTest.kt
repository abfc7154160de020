/*
 * Checks that DeviceContactsLoader reads contacts and their phone numbers through the contacts
 * provider, using a provider that returns fixed cursors. loadNumbers and loadContacts are separate
 * queries, and the test joins their results itself by the device contact id. The start test reuses
 * the same provider to seed the app's contact sync.
 */
package utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import app.db.PhoneNumber
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceContactsLoaderTest {

    /** Two device contacts, Ann with two numbers (saved with spaces, normalized beside) and Bob with none. */
    class DeviceContacts : ContentProvider() {
        /**
         * Every URI other than the phone URI gets the contacts cursor, and projection, selection
         * and sort are ignored, so only the loader's column reading and mapping are exercised.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            if (uri == Phone.CONTENT_URI) {
                MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER)).apply {
                    // Contact id 7 ties both numbers to the first contact; no row carries id 9, so
                    // the second contact gets no numbers.
                    addRow(arrayOf(7, "+1 555 0101", Phone.TYPE_MOBILE, null, "+15550101"))
                    // The custom-type row carries its own label, whereas the mobile row has a null
                    // label and is expected to be labelled Mobile from its type.
                    addRow(arrayOf(7, "+1 555 0102", Phone.TYPE_CUSTOM, "Boat", "+15550102"))
                }
            } else {
                MatrixCursor(arrayOf(Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_URI)).apply {
                    addRow(arrayOf(7, "Ann", "content://photos/7"))
                    addRow(arrayOf(9, "Bob", null))
                }
            }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun numbersJoinTheirContactsByDeviceId() {
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()

        val numbers = DeviceContactsLoader.loadNumbers(app)
        // The numbers are keyed by the device id as text, and a contact with no entry gets an
        // empty list.
        val contacts = DeviceContactsLoader.loadContacts(app).map { it.copy(phoneNumbers = numbers[it.idFromContacts] ?: emptyList()) }

        assertEquals(listOf("Ann", "Bob"), contacts.map { it.name })
        // The normalized column is the one kept, not the number as saved with spaces.
        assertEquals(listOf(PhoneNumber("+15550101", "Mobile"), PhoneNumber("+15550102", "Boat")), contacts[0].phoneNumbers)
        // the device id stays apart from the primary key, which Room gives
        assertEquals(listOf("7" to 0, "9" to 0), contacts.map { it.idFromContacts to it.id })
        assertEquals("content://photos/7", contacts[0].avatarUriFromContacts)
        assertEquals(emptyList<PhoneNumber>(), contacts[1].phoneNumbers)
    }
}
