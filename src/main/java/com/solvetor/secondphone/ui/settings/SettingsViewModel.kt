/*
 * Turns a settings repository's flows into one stream of view states for the UI. Both public
 * methods launch coroutines in the view model scope that send into one channel. stateFlow exposes
 * that channel, so each state reaches just one collector. getSettings maps each Resource step onto
 * a loading, settings or error state, and the loading flag keeps a second request from starting
 * while one runs.
 */
package com.solvetor.secondphone.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.PurchasedNumber
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.settings.Settings
import app.settings.SettingsRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SettingsViewModel(private val repository: SettingsRepository): ViewModel() {

    sealed class ViewState {
        class SettingsState(val settings: Settings): ViewState()
        class NumberState(val number: PurchasedNumber?): ViewState()
        class LoadingState(val loading: Boolean): ViewState()
        class ErrorState(val message: String?): ViewState()
    }

    /**
     * Unbuffered channel: each send suspends until a collector takes the state.
     */
    private val events = Channel<ViewState>()
    val stateFlow = events.receiveAsFlow()
    // Set while a settings request is in flight to avoid starting another one
    private var loading = false

    fun getSelectedPurchasedNumber() {
        viewModelScope.launch {
            // Each call starts another collector that runs until the repository flow completes.
            repository.selectedPurchasedNumber().collect {
                events.send(ViewState.NumberState(it))
            }
        }
    }

    fun getSettings() {
        if(loading) {
            return
        }
        loading =  true
        viewModelScope.launch {
            // Exceptions thrown upstream end the flow here, and the flag is cleared so a later
            // call can retry.
            repository.getSettings().catch {
                sendErrorAndHideLoading(it.toString())
            }.collect {
                when(it) {
                    is Resource.Loading -> {
                        events.send(ViewState.LoadingState(true))
                    }
                    is Resource.Error -> {
                        sendErrorAndHideLoading(it.error)
                    }
                    is Resource.Success -> {
                        // Success clears the flag itself, since only the error paths go through
                        // sendErrorAndHideLoading.
                        loading = false
                        events.send(ViewState.LoadingState(false))
                        it.data!!.apply {
                            // A reply whose success field is false is shown as an error, even
                            // though the request itself worked.
                            if(success) {
                                events.send(ViewState.SettingsState(data))
                            } else {
                                events.send(ViewState.ErrorState(message))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The error goes out before loading is hidden; the flag is cleared first, so a retry loads again.
     */
    private suspend fun sendErrorAndHideLoading(message: String?) {
        loading = false
        events.send(ViewState.ErrorState(message))
        events.send(ViewState.LoadingState(false))
    }
}
