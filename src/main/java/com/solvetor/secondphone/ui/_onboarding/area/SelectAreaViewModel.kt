/*
 * Turns the repository's area flow into one-shot screen events, sent through a channel that the
 * screen reads as uiState. Each getAvailableAreas call starts its own collection in
 * viewModelScope. Loading shows progress. Errors, thrown exceptions and responses with success
 * false send an error and then a hide-loading event. A successful response sends the area list and
 * then the number details.
 */
package com.solvetor.secondphone.ui._onboarding.area

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.Area
import com.solvetor.secondphone.models.responses.NumberDetails
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SelectAreaViewModel (private val repository: AreaRepository): ViewModel(){

    /**
     * A default Channel has no buffer, so each send suspends until a collector takes the event.
     * Each event reaches only one collector, and receiveAsFlow does not replay events sent
     * earlier.
     */
    private val uiEvents = Channel<UiState>()
    val uiState = uiEvents.receiveAsFlow()

    sealed class UiState {
        class AreasLoaded(val areas: List<Area>) : UiState()
        class NumberDetailsLoaded(val numberDetails: NumberDetails) : UiState()
        class LoadingState(val loading: Boolean) : UiState()
        class ErrorState(val error: String?) : UiState()
    }

    private suspend fun sendErrorAndHideLoading(error: String?) {
        uiEvents.send(UiState.ErrorState(error))
        uiEvents.send(UiState.LoadingState(false))
    }

    fun getAvailableAreas(countryID: String, numberTypeId: Int, ab_plans: String) {
        viewModelScope.launch {
            repository.getAvailableAreas(countryID, numberTypeId, ab_plans)
                .catch { sendErrorAndHideLoading(it.toString()) }
                .collect {
                    when(it) {
                        is Resource.Loading -> uiEvents.send(UiState.LoadingState(true))
                        is Resource.Error -> sendErrorAndHideLoading(it.error)
                        is Resource.Success -> {
                            // Loading is hidden before the payload is checked, so a response with
                            // success false sends LoadingState(false) again after its ErrorState.
                            uiEvents.send(UiState.LoadingState(false))
                            // A Success with null data sends no further events.
                            it.data?.let { responseObject ->
                                if(!responseObject.success) {
                                    sendErrorAndHideLoading(responseObject.message)
                                } else {
                                    uiEvents.send(UiState.AreasLoaded(areas = responseObject.data.areas))
                                    uiEvents.send(UiState.NumberDetailsLoaded(numberDetails = responseObject.data.number_details))
                                }
                            }
                        }
                    }
                }
        }
    }

}
