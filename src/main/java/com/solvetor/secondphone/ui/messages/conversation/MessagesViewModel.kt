/*
 * Drives one conversation screen: it loads a conversation's messages through the repository,
 * groups them under date headers, tracks which messages the user selected, and sends, deletes and
 * checks the status of messages. Every outcome is reported as a UiState pushed onto one channel
 * that the screen reads as uiEvents. A successful getMessageSendStatus starts a loop that
 * refetches the conversation every refreshDelayMs until requestRefresh moves pollingGeneration on.
 * The list and the selection ids are plain mutable lists that coroutines in viewModelScope edit in
 * place, and each rebuild reapplies the selection before MessagesLoaded is sent.
 */
package com.solvetor.secondphone.ui.messages.conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import app.db.PurchasedNumber
import app.review.formatDateDotted
import app.review.stripSpacesAndDashes
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.chat.ConversationObject
import com.solvetor.secondphone.models.chat.DateObject
import com.solvetor.secondphone.models.chat.MessageObject
import com.solvetor.secondphone.models.responses.Message
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MessagesViewModel(
    private val repository: MessagesRepository
) : ViewModel() {

    /**
     * Events the screen receives through uiEvents; Loading(true) and Loading(false) bracket each
     * repository call, and some failure paths send Loading(false) twice.
     */
    sealed class UiState {
        class Loading(val loading: Boolean) : UiState()
        class ErrorMessage(val message: String?) : UiState()
        class MessagesLoaded(val messages: List<ConversationObject>) : UiState()
        class Unauthorized(val errorMessage: String) : UiState()
        object MessageSent : UiState()
        class SendingChanged(val sending: Boolean) : UiState()
        class ShowSuccess(val successMessage: String) : UiState()
        class ContactLoaded(val contact: Contact?) : UiState()
        class ContactInfo protected constructor() : UiState() {
            var info: PurchasedNumber? = null
                private set
        }
    }

    /**
     * Flat list shown by the screen, in which each DateObject header is followed by the
     * MessageObjects of that date; conversation returns this same list rather than a copy, so
     * edits here are visible through it.
     */
    private val conversationItems: MutableList<ConversationObject> = mutableListOf()

    /**
     * Ids picked through selectMessage; because it is a list, selecting the same message twice
     * stores its id twice.
     */
    private val selectedIds = mutableListOf<String>()

    /**
     * Raised by requestRefresh; a polling loop started under an older value ends at its next pass.
     */
    private var pollingGeneration = 0

    private val refreshDelayMs = 2000L

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends until
     * the screen collects, and receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<UiState>()

    val uiEvents: Flow<UiState> = eventChannel.receiveAsFlow()

    val conversation: MutableList<ConversationObject>
        get() = conversationItems

    val selectedMessageIds: MutableList<String>
        get() = selectedIds

    /**
     * Only bumps the counter; loops started earlier keep their captured value and stop at their
     * next fetch, and a new loop needs a fresh getMessageSendStatus call.
     */
    fun requestRefresh() {
        pollingGeneration++
    }

    /**
     * Sends the error before Loading(false); every repository call except getContact uses this as
     * its failure path.
     */
    private suspend fun sendErrorAndHideLoading(message: String?) {
        eventChannel.send(UiState.ErrorMessage(message))
        eventChannel.send(UiState.Loading(false))
    }

    fun selectMessage(message: MessageObject) {
        selectedIds += message.message.id
        checkSelectedMessages()
    }

    /**
     * Marks as selected every MessageObject whose id is in selectedIds by replacing it with a copy
     * at the same index. removeAt followed by add(i, …) keeps the size unchanged, so the index
     * loop stays valid. The list itself, not a snapshot, is sent in MessagesLoaded.
     */
    private fun checkSelectedMessages(): Job = viewModelScope.launch {
        for (i in conversationItems.indices) {
            val item = conversationItems[i]
            if (item is MessageObject && item.message.id in selectedIds) {
                val orig = item.message
                conversationItems.removeAt(i)
                conversationItems.add(i, MessageObject(orig.copy(selected = true)))
            }
        }
        eventChannel.send(UiState.MessagesLoaded(conversationItems))
    }

    fun sendMessage(
        message: String,
        toPhone: String,
        fromPhoneID: String
    ) {
        // A failed response with code 40 becomes Unauthorized. Any other failed response goes
        // through sendErrorAndHideLoading, so Loading(false) is sent twice on that path.
        viewModelScope.launch {
            repository.sendMessage(
                phoneNumber = toPhone.stripSpacesAndDashes(),
                id = fromPhoneID,
                body = message
            )
                .catch { sendErrorAndHideLoading(it.toString()) }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> eventChannel.send(UiState.Loading(true))
                        is Resource.Error -> sendErrorAndHideLoading(resource.error)
                        is Resource.Success -> {
                            eventChannel.send(UiState.Loading(false))
                            // A Success without data throws here, inside collect; catch only
                            // handles exceptions from upstream of it, so this one is not turned
                            // into an ErrorMessage.
                            resource.data!!.let { response ->
                                if (response.success) {
                                    eventChannel.send(UiState.MessageSent)
                                } else {
                                    if (response.code != 40) {
                                        sendErrorAndHideLoading(response.message)
                                    } else {
                                        eventChannel.send(UiState.Unauthorized(response.message))
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Clears the ids first, then unmarks every MessageObject still flagged selected, using the
     * same in-place replacement as checkSelectedMessages, and sends the list.
     */
    fun clearSelectedMessages(): Job = viewModelScope.launch {
        selectedIds.clear()
        for (i in conversationItems.indices) {
            val item = conversationItems[i]
            if (item is MessageObject && item.message.selected) {
                val orig = item.message
                conversationItems.removeAt(i)
                conversationItems.add(i, MessageObject(orig.copy(selected = false)))
            }
        }
        eventChannel.send(UiState.MessagesLoaded(conversationItems))
    }

    fun deleteMessages(): Job = viewModelScope.launch {
        // Only the first selected id is sent; an empty selection throws IndexOutOfBoundsException.
        // The selection ends with the request, so a later delete never sends this id again.
        val messageId = selectedIds[0]
        selectedIds.clear()
        // conversationItems is not edited here; the deleted message leaves the screen only when a
        // later fetch rebuilds the list.
        repository.deleteMessages(messageId)
            .catch { sendErrorAndHideLoading(it.toString()) }
            .collect { resource ->
                when (resource) {
                    is Resource.Loading -> eventChannel.send(UiState.Loading(true))
                    is Resource.Error -> sendErrorAndHideLoading(resource.error)
                    is Resource.Success -> {
                        eventChannel.send(UiState.Loading(false))
                        resource.data!!.let { response ->
                            if (response.success) {
                                eventChannel.send(UiState.ShowSuccess(response.message))
                            } else {
                                sendErrorAndHideLoading(response.message)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Each contact emitted by the repository, including null, becomes a ContactLoaded event; this
     * flow has no catch, so an exception ends the coroutine without an ErrorMessage.
     */
    fun getContact(phoneNumber: String, isOtherContact: Boolean) {
        viewModelScope.launch {
            repository.getContact(phoneNumber, isOtherContact).collect { contact ->
                eventChannel.send(UiState.ContactLoaded(contact))
            }
        }
    }

    fun getMessageSendStatus(
        toPhone: String,
        fromPhoneID: String
    ) {
        // The generation is read before launching, so a requestRefresh between this call and the
        // status reply already marks the resulting loop as stale. Example: 3 is captured,
        // requestRefresh makes it 4, and the first fetch sees 3 != 4, sends the empty list and
        // stops.
        val generation = pollingGeneration
        viewModelScope.launch {
            repository.getMessageSendStatus(toPhone, fromPhoneID)
                .catch { sendErrorAndHideLoading(it.toString()) }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> eventChannel.send(UiState.Loading(true))
                        is Resource.Error -> sendErrorAndHideLoading(resource.error)
                        is Resource.Success -> {
                            resource.data!!.let { statusResponse ->
                                if (!statusResponse.success) {
                                    // On a failed status, Loading(false) is sent here and again in
                                    // sendErrorAndHideLoading, with SendingChanged(false) between
                                    // them.
                                    eventChannel.send(UiState.Loading(false))
                                    eventChannel.send(UiState.SendingChanged(false))
                                    sendErrorAndHideLoading(statusResponse.message)
                                } else {
                                    eventChannel.send(UiState.SendingChanged(true))
                                    // Starts the polling loop in its own coroutine; this collector
                                    // does not wait for it.
                                    getConversationMessages(toPhone, fromPhoneID, generation)
                                }
                            }
                        }
                    }
                }
        }
    }

    private fun getConversationMessages(
        phoneNumber: String,
        phoneNumberID: String,
        generation: Int
    ) {
        // Loading from this flow is ignored, so later polling passes never show the spinner again,
        // though Loading(false) is still sent on each Success. A Success with null data is skipped
        // silently and also ends the loop, since no next pass is scheduled.
        viewModelScope.launch {
            repository.getConversationMessages(phoneNumber, phoneNumberID)
                .catch { sendErrorAndHideLoading(it.toString()) }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> { /* no-op */ }
                        is Resource.Error -> sendErrorAndHideLoading(resource.error)
                        is Resource.Success -> {
                            eventChannel.send(UiState.Loading(false))
                            resource.data?.let { messagesResponse ->
                                if (!messagesResponse.success) {
                                    sendErrorAndHideLoading(messagesResponse.message)
                                } else {
                                    // The list is emptied and rebuilt from the response on every
                                    // pass. A selection survives refreshes only through
                                    // selectedIds, which addDateSections reapplies.
                                    conversationItems.clear()
                                    groupByDate(messagesResponse.data)
                                    // A loop of an older generation ends after this pass and one
                                    // MessagesLoaded with an empty list is sent.
                                    if (generation != pollingGeneration) {
                                        eventChannel.send(UiState.MessagesLoaded(emptyList()))
                                    } else {
                                        // Each pass schedules the next one 2000 ms later in a new
                                        // coroutine, so polling runs until requestRefresh() starts
                                        // a new generation; every call of getMessageSendStatus that
                                        // succeeds starts another such loop.
                                        delay(refreshDelayMs)
                                        getConversationMessages(phoneNumber, phoneNumberID, generation)
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * mutableMapOf and mutableSetOf keep insertion order, so date sections follow the first
     * appearance of each date in the response, and messages keep response order within a date;
     * equal messages collapse into one. Example: m1 on date A, m2 on B and m3 on A give [A, m1,
     * m3, B, m2].
     */
    private fun groupByDate(messages: List<Message>) {
        val grouped = mutableMapOf<String, MutableSet<Message>>()
        for (m in messages) {
            val dateKey = m.created_at.formatDateDotted()
            if (dateKey in grouped) {
                grouped[dateKey]!! += m
            } else {
                grouped[dateKey] = mutableSetOf(m)
            }
        }
        addDateSections(grouped)
    }

    /**
     * Appends to conversationItems, which the caller has already cleared; checkSelectedMessages
     * then launches a coroutine that flags selected messages and sends MessagesLoaded.
     */
    private fun addDateSections(grouped: MutableMap<String, MutableSet<Message>>) {
        for (date in grouped.keys) {
            conversationItems += DateObject(date)
            val msgs = grouped[date]!!
            for (msg in msgs) {
                conversationItems += MessageObject(msg)
            }
        }
        checkSelectedMessages()
    }
}
