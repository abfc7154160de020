/*
 * Tests the contacts ViewModels over an in-memory database. It imports device contacts from a
 * content provider registered under the contacts authority, then searches them by name or by
 * number. It also loads, edits, saves and deletes a stored contact. Flows are read with the shared
 * collectUntil, often with a predicate of true to take only the next emitted value.
 */
package com.solvetor.secondphone.ui.contacts

import android.provider.ContactsContract
import androidx.room.Room
import app.contacts.ContactsRepository
import app.db.Contact
import app.db.PhoneNumber
import com.solvetor.secondphone.R
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.ui.contacts.edit.EditContactRepository
import com.solvetor.secondphone.ui.contacts.edit.EditContactViewModel
import com.solvetor.secondphone.ui.contacts.edit.EditContactViewModel.UiEvent
import com.solvetor.secondphone.ui.contacts.list.ContactsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.solvetor.secondphone.ui._onboarding.collectUntil
import utils.DeviceContactsLoaderTest

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()

    @After
    fun close() = db.close()

    private fun stored() = runBlocking { db.contactDao().getAll() }

    @Test
    fun importedDeviceContactsAreStoredWithTheirNumbersAndFound() {
        // Registers the provider class from DeviceContactsLoaderTest under
        // ContactsContract.AUTHORITY, so the import reads its rows and not real device contacts.
        Robolectric.setupContentProvider(DeviceContactsLoaderTest.DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val viewModel = ContactsViewModel(app, ContactsRepository(db))

        viewModel.importContacts()
        // The import is awaited through the DAO's flow, which ends once two contacts are stored.
        db.contactDao().observeAll().collectUntil { it.size == 2 }

        val ann = stored().single { it.name == "Ann" }
        assertEquals(listOf(PhoneNumber("+15550101", "Mobile"), PhoneNumber("+15550102", "Boat")), ann.phoneNumbers)
        viewModel.onContactsSearch("An")
        // With a predicate of true the helper returns the first value, so this is the list as it
        // stands right after the search.
        assertEquals(listOf("Ann"), viewModel.contacts.collectUntil { true }.single().map { it.name })
        // A fragment of a number also finds its contact: 0102 matches only Ann's second number.
        viewModel.onContactsSearch("0102")
        assertEquals(listOf("Ann"), viewModel.contacts.collectUntil { true }.single().map { it.name })
        viewModel.onContactsSearch("%%")
        assertEquals(listOf("Ann", "Bob"), viewModel.contacts.collectUntil { true }.single().map { it.name })
    }

    @Test
    fun anEditedContactIsSavedWithItsNewNameAndNumbersAndCanBeDeleted() {
        runBlocking { db.contactDao().insert(Contact("Ann", listOf(PhoneNumber("+1 555 0101", "Mobile")))) }
        val id = stored().single().id
        val viewModel = EditContactViewModel(app, EditContactRepository(db))

        viewModel.loadContact(id)
        assertEquals("Ann", (viewModel.events.collectUntil { true }.single() as UiEvent.ContactLoaded).contact.name)
        // A number made of a single space counts as empty, so nothing is added.
        assertFalse(viewModel.addNumber(" ", "Home"))
        assertEquals(R.string.phone_number_empty, (viewModel.events.collectUntil { true }.single() as UiEvent.Message).message)
        viewModel.removeNumber(0)
        viewModel.addNumber("+1 555 0199", "Work")
        // The stored name Ann Lee shows that save joins the first and last names with a space. The
        // removed number is gone and only the added one remains.
        viewModel.save("Ann", "Lee")
        viewModel.events.collectUntil { it == UiEvent.Saved }

        assertEquals(listOf(Contact("Ann Lee", listOf(PhoneNumber("+1 555 0199", "Work")), id = id)), stored())
        viewModel.deleteContact()
        viewModel.events.collectUntil { it == UiEvent.Deleted }
        assertEquals(emptyList<Contact>(), stored())
    }
}
