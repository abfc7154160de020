/*
 * Imports device contacts by loading contacts and phone numbers in parallel, attaching numbers to
 * each contact and saving the result through the repository. Search results flow separately: each
 * query's repository flow is collected into a buffered channel, which the view reads as the
 * contacts flow. Because the flow comes from a channel, each emitted list reaches only one
 * collector.
 */
package com.solvetor.secondphone.ui.contacts.list

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import app.contacts.ContactsRepository
import utils.DeviceContactsLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ContactsViewModel(
        private val application: Application,
        private val repository: ContactsRepository
) : ViewModel() {

    /**
     * With a buffer, send suspends only once it fills up.
     */
    private val contactsChannel = Channel<List<Contact>>(Channel.BUFFERED)
    private val contactsFlow = contactsChannel.receiveAsFlow()

    val contacts: Flow<List<Contact>>
        get() = contactsFlow

    fun importContacts() {
        viewModelScope.launch {
            // Both loads start before either is awaited, so they run concurrently.
            val contactsListAsync = async { DeviceContactsLoader.loadContacts(application) }
            val contactNumbersAsync = async { DeviceContactsLoader.loadNumbers(application) }
            val contacts = contactsListAsync.await()
            val numbersMap = contactNumbersAsync.await()

            // Attach the loaded phone numbers to each contact by its device id
            for (contact in contacts) {
                // A contact with no map entry keeps its existing phone numbers.
                numbersMap[contact.idFromContacts]?.let {
                    contact.phoneNumbers = it
                }
            }

            // Saving waits until every contact has had its numbers attached.
            repository.saveContacts(contacts)
        }
    }

    /**
     * Stays null until the first search runs.
     */
    private var searchJob: Job? = null

    /** A new search replaces the last one, so an older query's list never comes after it. */
    fun onContactsSearch(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            repository.searchContacts(query).collect {
                contactsChannel.send(it)
            }

        }
    }

}
