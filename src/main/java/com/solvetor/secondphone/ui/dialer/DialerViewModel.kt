/*
 * Keeps the dialer's selected-number state: getSelectedPurchasedNumber collects the repository
 * flow in viewModelScope and sends each value into a Channel, which is exposed as a Flow.
 */
package com.solvetor.secondphone.ui.dialer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dialer.NumberRepository
import app.db.PurchasedNumber
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DialerViewModel(
    private val repository: NumberRepository,
) : ViewModel() {
    sealed class UiState {
        class NumberSelected(val number: PurchasedNumber?) : UiState()
    }

    /**
     * A default Channel has no buffer, so send suspends until the fragment receives the value, and
     * each value reaches only one collector.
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
