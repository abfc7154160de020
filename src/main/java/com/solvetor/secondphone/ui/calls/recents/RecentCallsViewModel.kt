/*
 * Builds the recent-calls screen state from two sources: a contacts stream observed from the
 * repository and a recent-calls fetch wrapped in Resource states. Both collectors write into the
 * shared contacts and recentCalls lists, and each one runs matching whenever the other list is
 * already filled, so the two start methods may be called in either order. Screen state goes out
 * through a rendezvous channel, so each send suspends until a collector takes it.
 */
package com.solvetor.secondphone.ui.calls.recents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import app.recentcalls.RecentCallsRepository
import app.review.isSamePhoneNumber
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.recent_calls.RecentCall
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RecentCallsViewModel(private val repository: RecentCallsRepository) : ViewModel() {

    private val contacts = ArrayList<Contact>()
    private val recentCalls = ArrayList<RecentCall>()

    private val creditsChannel = Channel<Boolean>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each value to one collector only, and values already taken are not
     * replayed.
     */
    val hasCredits = creditsChannel.receiveAsFlow()

    private val stateChannel = Channel<RecentCallState>(Channel.RENDEZVOUS)
    val state = stateChannel.receiveAsFlow()

    sealed class RecentCallState {
        class LoadingState(val isLoading: Boolean) : RecentCallState()
        class ErrorState(val message: String?) : RecentCallState()
        class LoadedState(val list: List<RecentCall>) : RecentCallState()
    }

    // Attaches to each call the first contact, ordered by name, that owns the call's number.
    private suspend fun updateRecentCalls() {
        val list = ArrayList<RecentCall>()
        // The contacts are re-sorted once per call, so 30 calls cause 30 sorts of the whole
        // contact list.
        recentCalls.forEach { recentCall ->
            val contact = contacts
                .sortedBy { it.name }
                .firstOrNull { contact ->
                    contact.phoneNumbers.any {
                        it.number.isSamePhoneNumber(recentCall.contactNumber)
                    }
                }

            // copy keeps every other field of the call, and contact stays null when no number
            // matches.
            list.add(recentCall.copy(contact = contact))
        }

        stateChannel.send(RecentCallState.LoadedState(list))
    }

    /**
     * The error is sent before loading is turned off, and both sends wait for the collector in
     * turn.
     */
    private suspend fun sendErrorAndHideLoading(error: String?) {
        stateChannel.send(RecentCallState.ErrorState(error))
        stateChannel.send(RecentCallState.LoadingState(false))
    }

    fun getAllContacts() {
        viewModelScope.launch {
            // This collect keeps running while the observed flow stays open, so each call to
            // getAllContacts adds another collector.
            repository.observeContacts().collect { contactsList ->
                contacts.clear()
                contacts.addAll(contactsList)
                if (recentCalls.isNotEmpty())
                    updateRecentCalls()
                else
                    stateChannel.send(RecentCallState.LoadedState(listOf()))
            }
        }
    }

    fun getRecentCalls() {
        viewModelScope.launch {
            repository.getRecentCalls()
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }.collect {
                    when (it) {
                        is Resource.Loading -> stateChannel.send(
                            RecentCallState.LoadingState(
                                true
                            )
                        )

                        is Resource.Error -> sendErrorAndHideLoading(it.error)
                        is Resource.Success -> {
                            stateChannel.send(RecentCallState.LoadingState(false))
                            // The list is cleared before the body is checked, so a null or
                            // unsuccessful response leaves no calls.
                            recentCalls.clear()

                            val responseObject = it.data ?: return@collect
                            if (!responseObject.success) {
                                stateChannel.send(RecentCallState.ErrorState(responseObject.message))
                                return@collect
                            }

                            // The buffered credits channel lets this send finish without waiting
                            // for a collector until its buffer fills.
                            creditsChannel.send(responseObject.data.has_credits)

                            recentCalls.addAll(responseObject.data.calls)
                            if (contacts.isNotEmpty())
                                updateRecentCalls()
                            else
                                stateChannel.send(RecentCallState.LoadedState(recentCalls))

                        }
                    }
                }
        }
    }

}
