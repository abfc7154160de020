/*
 * Turns the repository's flows for the ongoing-call screen into one stream of one-off UI events. A
 * call check reports loading on and then off, followed by either a message explaining why the call
 * can't go ahead or CallAllowed carrying the sender number id. A contact lookup reports each value
 * with the number it was looked up for. Both paths share one channel, so every send waits until
 * the screen collects it.
 */
package com.solvetor.secondphone.ui.calls.ongoing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Contact
import com.solvetor.secondphone.api.Resource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CallViewModel(private val repository: CallRepository) : ViewModel() {

    sealed class CallEvent {
        class LoadingState(val loading: Boolean) : CallEvent()
        class ShowError(val message: String?) : CallEvent()
        class ShowMessage(val message: String?) : CallEvent()
        class CallAllowed(val fromNumberId: String) : CallEvent()
        class ContactLoaded(val contact: Contact?, val phoneNumber: String) : CallEvent()
    }

    // Rendezvous channel: each event is delivered once to a single collector
    private val _events = Channel<CallEvent>()
    val events: Flow<CallEvent> = _events.receiveAsFlow()

    /**
     * Used for Resource.Error; the error is sent first and the loading indicator is hidden after
     * it.
     */
    private suspend fun sendErrorAndHideLoading(message: String?) {
        _events.send(CallEvent.ShowError(message))
        _events.send(CallEvent.LoadingState(false))
    }

    fun checkCallStatus(toPhone: String, fromNumberId: String) {
        viewModelScope.launch {
            // catch only handles exceptions thrown upstream of collect, such as inside the
            // repository flow, and sends a single ShowError built from the exception text.
            repository.getCallStatus(toPhone, fromNumberId)
                .catch { e ->
                    _events.send(CallEvent.ShowError(e.toString()))
                }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> _events.send(CallEvent.LoadingState(true))
                        is Resource.Error -> sendErrorAndHideLoading(resource.error)
                        is Resource.Success -> {
                            val data = resource.data!!
                            _events.send(CallEvent.LoadingState(false))
                            // A refusal comes from one of two levels: the response wrapper's
                            // success flag, which uses the wrapper's message, or can_make_call
                            // inside the status, which uses its error_message.
                            if (!data.success) {
                                _events.send(CallEvent.ShowMessage(data.message))
                            } else {
                                if (!data.data.can_make_call) {
                                    // The backend's refusal says why, e.g. no credits left.
                                    _events.send(CallEvent.ShowMessage(data.data.error_message))
                                } else {
                                    _events.send(
                                        CallEvent.CallAllowed(fromNumberId)
                                    )
                                }
                            }
                        }
                    }
                }
        }
    }

    fun getContact(phoneNumber: String) {
        viewModelScope.launch {
            // This keeps collecting for as long as viewModelScope lives and sends one
            // ContactLoaded for each value the repository emits; calling getContact again starts a
            // second collector beside the first.
            repository.getContact(phoneNumber).collect { contact ->
                _events.send(CallEvent.ContactLoaded(contact, phoneNumber))
            }
        }
    }
}
