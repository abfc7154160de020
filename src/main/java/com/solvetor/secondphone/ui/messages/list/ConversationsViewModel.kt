/*
 * Keeps the conversation list and the current selection for a messages screen, and reports every
 * change to the UI as events sent over a channel. loadConversations fetches conversations and
 * emits the credit flag. matchContacts then attaches contacts, and checkSelectedConversations
 * re-marks the selected rows and publishes the list. getAllContacts caches the repository's
 * contact stream and reruns the same matching on each emission. Deleting sends the first selected
 * id to the repository and, on success, drops all selected rows. The lists are changed in place,
 * and each ConversationsUpdate carries that same mutable list instance.
 */
package com.solvetor.secondphone.ui.messages.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import app.review.isSamePhoneNumber
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.conversation.Conversation
import conversations.ConversationsRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class ConversationsViewModel(private val repository: ConversationsRepository) : ViewModel() {
    /**
     * Replaced wholesale on each emission of observeContacts and read only by matchContacts.
     */
    private val contacts = mutableListOf<Contact>()
    private val conversations = mutableListOf<Conversation>()
    /**
     * Selecting the same conversation twice stores its id twice, and ids can outlive their
     * conversation until a delete or clear removes them.
     */
    val selectedIds = mutableListOf<String>()
    /**
     * Buffered, so loadConversations can send the credit flag without waiting for a collector
     * while the buffer has room.
     */
    private val hasCreditsChannel = Channel<Boolean>(Channel.BUFFERED)
    val hasCredits = hasCreditsChannel.receiveAsFlow()
    /**
     * With a rendezvous channel, each send suspends until a collector of events takes it, so the
     * sending coroutine stalls while nothing collects.
     */
    private val eventChannel = Channel<UiEvent>(Channel.RENDEZVOUS)
    val events = eventChannel.receiveAsFlow()

    sealed class UiEvent {
        class Loading(val loading: Boolean = true) : UiEvent()
        class ConversationsUpdate(val conversations: List<Conversation>) : UiEvent()
        class Error(val message: String?) : UiEvent()
        class Message(val message: String?) : UiEvent()
    }

    /**
     * For example, selecting id "b" in [a, b] adds "b" and republishes [a, b] with b marked
     * selected.
     */
    fun selectConversation(conversation: Conversation) {
        selectedIds.add(conversation.id)
        checkSelectedConversations()
    }

    // Marks every conversation whose id is selected and publishes the updated list
    private fun checkSelectedConversations() =
        viewModelScope.launch {
            // Replacing the element at the same index keeps the size fixed, so the indices range
            // stays valid during the loop.
            for (i in conversations.indices) {
                if (selectedIds.contains(conversations[i].id)) {
                    val c = conversations[i]
                    conversations.removeAt(i)
                    conversations.add(i, c.copy(selected = true))
                }
            }

            eventChannel.send(UiEvent.ConversationsUpdate(conversations))
        }

    /**
     * Empties the selection first, then unmarks each row still flagged selected and republishes
     * the list.
     */
    fun clearSelectedConversations() =
        viewModelScope.launch {
            selectedIds.clear()

            for (i in conversations.indices) {

                if (conversations[i].selected) {
                    val c = conversations[i]
                    conversations.removeAt(i)
                    conversations.add(i, c.copy(selected = false))
                }
            }

            eventChannel.send(UiEvent.ConversationsUpdate(conversations))
        }

    fun deleteConversations() = viewModelScope.launch {
        // Only the first selected id is sent, so this needs at least one selection.
        repository.deleteConversation(conversationId = selectedIds[0])
            .catch {
                sendErrorAndHideLoading(it.toString())
            }
            .collect {
                when (it) {
                    is Resource.Loading -> {
                        eventChannel.send(UiEvent.Loading())
                    }
                    is Resource.Error -> {
                        sendErrorAndHideLoading(it.error)
                    }
                    is Resource.Success -> {
                        eventChannel.send(UiEvent.Loading(false))
                        val res = it.data!!
                        // On an unsuccessful response, reports the error and leaves the list
                        // untouched.
                        if (!res.success) return@collect sendErrorAndHideLoading(res.message)
                        val removeIfFound = mutableListOf<Pair<Conversation, String>>()
                        // Matches are gathered first and removed afterwards, so conversations is
                        // not modified while it is being iterated. For example, rows [a, b, c]
                        // with selection [b, c] become [a] with an empty selection.
                        for (conv in conversations) for (selectedId in selectedIds) {
                            if (conv.id == selectedId) removeIfFound.add(conv to selectedId)
                        }
                        for ((conversation, selectedId) in removeIfFound) {
                            conversations.remove(conversation)
                            selectedIds.remove(selectedId)
                        }
                        eventChannel.send(UiEvent.ConversationsUpdate(conversations))
                        eventChannel.send(UiEvent.Message(res.message))
                    }
                }
            }
    }

    fun getAllContacts() = viewModelScope.launch {
            repository.observeContacts().collect {
                contacts.clear()
                contacts.addAll(it)
                // Before any conversations are loaded, an empty list is published and no matching
                // is done.
                if (conversations.isEmpty()) {
                    eventChannel.send(UiEvent.ConversationsUpdate(listOf()))
                    return@collect
                }

                matchContacts()
            }
        }

    fun loadConversations() {
        viewModelScope.launch {
            repository.getConversations()
                .catch { e ->
                    eventChannel.send(UiEvent.Error(e.toString()))
                }.collect { conv ->
                    when (conv) {
                        is Resource.Loading -> {
                            eventChannel.send(UiEvent.Loading())
                        }
                        is Resource.Error -> {
                            eventChannel.send(UiEvent.Error(conv.error))
                        }
                        is Resource.Success -> {
                            // Replaced only by a successful response; an unsuccessful one keeps the
                            // conversations shown.
                            conv.data?.let {
                                if (it.success) {
                                        conversations.clear()
                                        // The credit flag is sent before the list is refilled and
                                        // matched.
                                        hasCreditsChannel.send(it.data.has_credits)
                                        conversations.addAll(it.data.conversations)
                                        matchContacts()
                                } else eventChannel.send(UiEvent.Error(it.message))
                            }
                        }
                    }
                }
        }
    }

    // Attaches to each conversation the first contact (by name) owning its foreign number
    private fun matchContacts() {
        conversations
            .map { conversation ->
                val c = contacts.sortedBy { it.name }.firstOrNull {
                    it.phoneNumbers.any {
                        it.number.isSamePhoneNumber(conversation.foreign_number)
                    }
                }
                conversation.copy(contact = c)
            }
            .let {
                conversations.clear()
                conversations.addAll(it)
                // This launches its own coroutine, so the update event is sent after matchContacts
                // returns.
                checkSelectedConversations()
            }
    }

    private suspend fun sendErrorAndHideLoading(message: String?) {
        // A failed delete ends its selection, as leaving delete mode does, so the next delete sends
        // only the row then selected.
        clearSelectedConversations()
        // clearSelectedConversations only launches a coroutine, so its list update can arrive in
        // any order relative to these two events.
        eventChannel.send(UiEvent.Error(message))
        eventChannel.send(UiEvent.Loading(false))
    }

}
