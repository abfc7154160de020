package com.solvetor.secondphone.ui.dialer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calls.NumberRepository
import data.PhoneNumber
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.launch

class DialerViewModel(
    private val repository: NumberRepository,
) : ViewModel() {
    sealed class UiState {
        class NumberSelected(val number: PhoneNumber?) : UiState()
    }

    /**
     * Default rendezvous channel: send suspends until a collector takes the state, and each state
     * reaches only one collector.
     */
    private val mutableState = Channel<UiState>()
    val state = mutableState.receiveAsFlow()

    fun getSelectedPurchasedNumber() {
        viewModelScope.launch {
            repository.observeSelectedNumber().collect {
                mutableState.send(UiState.NumberSelected(it))
            }
        }
    }
}
