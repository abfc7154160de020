/*
 * Backs the line picker, exposing the stored lines as a StateFlow. Its two backend requests run
 * through launchRequest, which turns Resource states into loading and error events and hands the
 * data to a success block. Both success blocks write lines through saveNumbers, which keeps
 * NumberSession's list and the repository in step.
 */
package com.solvetor.secondphone.ui.multiline.change_number

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.changenumber.ChangeNumberRepository
import app.db.PurchasedNumber
import com.solvetor.secondphone.api.Resource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import session.NumberSession

/** The line picker: the user's lines, refreshed from the backend, and making one of them the selected line. */
class ChangeNumberViewModel(private val repository: ChangeNumberRepository) : ViewModel() {

    sealed class UiState {
        class LoadingState(val loading: Boolean) : UiState()
        class ErrorMessage(val message: String?) : UiState()
        class NumberSelected(val number: PurchasedNumber) : UiState()
    }

    /**
     * Unbuffered, so each send waits until the screen collects it, and the request's coroutine
     * pauses while no collector is active.
     */
    private val channel = Channel<UiState>()
    val events = channel.receiveAsFlow()

    /**
     * Collects eagerly from construction for the ViewModel's whole life, and holds an empty list
     * until the repository first emits.
     */
    val numbers: StateFlow<List<PurchasedNumber>> =
        repository.observeNumbers().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private suspend fun sendErrorAndHideLoading(message: String?) {
        channel.send(UiState.ErrorMessage(message))
        channel.send(UiState.LoadingState(false))
    }

    /** Loading shows while [request] runs and an error reaches the screen; [onSuccess] gets the backend's answer. */
    private fun <T> launchRequest(request: suspend () -> Flow<Resource<T>>, onSuccess: suspend (T) -> Unit) {
        viewModelScope.launch {
            // catch handles exceptions from the request's flow upstream of it; one thrown in the
            // collect block below is not caught here.
            request()
                .catch { sendErrorAndHideLoading(it.toString()) }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> channel.send(UiState.LoadingState(true))
                        is Resource.Error -> sendErrorAndHideLoading(resource.error)
                        is Resource.Success -> {
                            // Loading is hidden before onSuccess runs, so any event that onSuccess
                            // sends comes after it.
                            channel.send(UiState.LoadingState(false))
                            onSuccess(resource.data!!)
                        }
                    }
                }
        }
    }

    /** Stores the backend's lines as the user's lines, the selected one included. */
    fun refreshNumbers() = launchRequest({ repository.getPurchasedNumbers() }) { response ->
        if (!response.success) return@launchRequest channel.send(UiState.ErrorMessage(response.message))
        // A response with success false has already returned above, so NumberSession keeps its old
        // data. Example: one country with two phones and another with one give three lines, each
        // with its group's country and phone_type and with isSelected taken from current.
        val lines = response.data.flatMap { country ->
            country.phones.map {
                PurchasedNumber(id = it.id, country = country.country, type = country.phone_type,
                    number = it.number, name = it.name, isSelected = it.current)
            }
        }
        // Cleared and refilled in place, so anything holding this list object sees the new
        // contents.
        NumberSession.numbersByCountry.apply { clear(); addAll(response.data) }
        saveNumbers(lines)
    }

    /** The backend takes the line first; then it is the selected line here too, and the picker hands it back. */
    fun selectNumber(number: PurchasedNumber) = launchRequest({ repository.selectPhone(number.id) }) { response ->
        if (!response.success) return@launchRequest channel.send(UiState.ErrorMessage(response.message))
        saveNumbers(repository.observeNumbers().first().map { it.copy(isSelected = it.id == number.id) })
        // Sent after the store is updated; the copy is flagged as selected whatever the passed-in
        // number said.
        channel.send(UiState.NumberSelected(number.copy(isSelected = true)))
    }

    /**
     * NumberSession is updated before the suspending repository write starts.
     */
    private suspend fun saveNumbers(lines: List<PurchasedNumber>) {
        NumberSession.phoneNumbers.apply { clear(); addAll(lines) }
        repository.saveNumbers(lines)
    }
}
