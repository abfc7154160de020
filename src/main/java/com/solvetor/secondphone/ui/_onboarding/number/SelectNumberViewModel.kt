/*
 * Loads available phone numbers through the repository and turns each Resource the flow emits into
 * ViewState events, sent over a channel that the screen reads through getState. Loading shows the
 * spinner, and errors send an error state followed by hiding the spinner. A successful response
 * sends the numbers list followed by the number details.
 */
package com.solvetor.secondphone.ui._onboarding.number

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.NumberDetails
import com.solvetor.secondphone.models.responses.PhoneNumber
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SelectNumberViewModel(
    private val repository: PhoneNumbersRepository
) : ViewModel() {

    /**
     * A rendezvous channel, so each send suspends until a collector receives it and states arrive
     * in order. With receiveAsFlow, each state goes to only one collector.
     */
    private val stateChannel = Channel<ViewState>()
    private val stateFlow = stateChannel.receiveAsFlow()

    sealed class ViewState {
        class LoadingState(val isLoading: Boolean) : ViewState()
        class ErrorState(val message: String?): ViewState()
        class NumbersState(val numbers: List<PhoneNumber>) : ViewState()
        class DetailsState(val details: NumberDetails) : ViewState()
    }

    private suspend fun sendErrorAndHideLoading(
        message: String?
    ) {
        stateChannel.send(ViewState.ErrorState(message))
        stateChannel.send(ViewState.LoadingState(false))
    }

    fun fetchAvailablePhoneNumbers(
        countryID: String,
        numberTypeId: Int,
        areaID: String,
        ab_plans: String
    ) {
        viewModelScope.launch {
            repository.fetchAvailablePhoneNumbers(countryID, numberTypeId, areaID, ab_plans)
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }
                .collect {
                    when (it) {
                        is Resource.Loading -> {
                            stateChannel.send(ViewState.LoadingState(true))
                        }
                        is Resource.Error -> {
                            sendErrorAndHideLoading(it.error)
                        }
                        is Resource.Success -> {
                            stateChannel.send(ViewState.LoadingState(false))

                            val data = it.data
                            // A successful Resource with no body only hides the spinner and sends
                            // no other state.
                            if (data == null) {
                                return@collect
                            }

                            // The server can report failure inside a successful response, and its
                            // message becomes the error state.
                            if (!data.success) {
                                sendErrorAndHideLoading(data.message)
                                return@collect
                            }

                            // Numbers are sent before details, so the screen always receives the
                            // list first.
                            stateChannel.send(ViewState.NumbersState(data.data.availableNumbers))
                            stateChannel.send(ViewState.DetailsState(data.data.number_details))
                        }
                    }
                }
        }
    }

    fun getState() = stateFlow
}
