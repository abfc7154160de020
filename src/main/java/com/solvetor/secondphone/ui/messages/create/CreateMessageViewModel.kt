package com.solvetor.secondphone.ui.messages.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CreateMessageViewModel(
    private val repository: ContactRepository
) : ViewModel() {

    private val searchResults = Channel<List<Contact>>(Channel.BUFFERED)

    val results = searchResults.receiveAsFlow()

    private var searchJob: Job? = null

    fun onContactsSearch(query: String) {
        // Each query replaces the previous query's collection. Every list it emits is queued in the
        // buffered channel for the single collector.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            repository.searchContacts(query).collect {
                searchResults.send(it)
            }
        }
    }

}
