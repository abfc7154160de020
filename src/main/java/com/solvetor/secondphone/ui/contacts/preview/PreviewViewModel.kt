/*
 * Turns two repository streams, the contact with a given id and the selected purchased number,
 * into one stream of PreviewEvents for the screen. Both launched collectors send into one channel,
 * so their events interleave in arrival order.
 */
package com.solvetor.secondphone.ui.contacts.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.db.Contact
import app.db.PurchasedNumber
import javax.inject.Inject

@HiltViewModel
class PreviewViewModel @Inject constructor(private val repository: ContactPreviewStore) :
    ViewModel() {
    /**
     * A default Channel has no buffer, so each send suspends until the screen receives it, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val mutableState = Channel<PreviewEvent>()
    val state: Flow<PreviewEvent> = mutableState.receiveAsFlow()

    fun getContact(id: Int) {
        viewModelScope.launch {
            repository.observeContact(id).collect {
                mutableState.send(PreviewEvent.ContactLoaded(it))
            }
        }
    }

    fun getSelectedPurchasedNumber() {
        viewModelScope.launch {
            repository.observeNumber().collect {
                mutableState.send(
                    PreviewEvent.NumberSelected(
                        it
                    )
                )
            }
        }
    }

    sealed class PreviewEvent {
        class ContactLoaded(val contact: Contact?) : PreviewEvent()
        class NumberSelected(val line: PurchasedNumber?) : PreviewEvent()
    }
}
