/*
 * A ViewModel that runs repository flows in viewModelScope and turns each result into a UiState
 * event sent through one channel, which the UI reads as uiState. It has three operations: fetching
 * a call token, fetching the purchased numbers, and renaming a phone. A thrown exception, a
 * Resource.Error, or a response whose success flag is false each becomes UiState.Error. Fetched
 * numbers are flattened into PurchasedNumber rows, and the first two are pushed to the RevenueCat
 * customer. The rows are then copied into NumberSession and saved through the repository.
 */
package com.solvetor.secondphone.ui._main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import com.revenuecat.purchases.Purchases
import app.db.PurchasedNumber
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import util.CreditChecker
import session.NumberSession

class MainViewModel (
    private val repository: MainRepository
) : ViewModel() {

    /**
     * Channel() with no capacity is a rendezvous channel, so each send suspends the launched
     * coroutine until the UI receives the event, and events are never replayed.
     */
    private val channel = Channel<UiState>()
    /**
     * With receiveAsFlow, each event goes to only one collector, so several collectors would split
     * the events between them.
     */
    val uiState: Flow<UiState> = channel.receiveAsFlow()

    sealed class UiState {
        class Token(val token: String) : UiState()
        class Loading(val isLoading: Boolean) : UiState()
        class Error(val error: String?) : UiState()
        object Idle : UiState()
    }

    /**
     * Flattens the per-country lists in order; for example, countries holding 1 and 2 phones give
     * three rows, and rows 0 and 1 go to RevenueCat.
     */
    private suspend fun savePurchasedNumbers(resource: List<PurchasedNumberByCountry>) {
        if (resource.isNotEmpty()) {
            val phoneNumbers: ArrayList<PurchasedNumber> = arrayListOf()
            resource.forEach { country ->
                country.phones.forEach {
                    // Each phone row takes its country and type from the country entry that
                    // contains it.
                    phoneNumbers.add(
                        PurchasedNumber (
                            it.id,
                            country = country.country,
                            type = country.phone_type,
                            number = it.number,
                            name = it.name,
                            isSelected = it.current
                        )
                    )
                }
            }

            // Attach the first and second purchased numbers to the RevenueCat customer

            val ref: Purchases = Purchases.sharedInstance
            // Size 0 can occur even for a non-empty list when every country has no phones. With more
            // than 2, the first two are attached.
            when (phoneNumbers.size) {
                // Both RevenueCat values are set to empty strings in this case, so numbers from an
                // earlier call are replaced rather than kept.
                0 -> {
                    ref.setPhoneNumber("")
                    ref.setAttributes(mapOf(
                        "Phone_2" to (""),
                    ))

                }
                1 -> {
                    ref.setPhoneNumber(phoneNumbers[0].number)

                    ref.setAttributes(mapOf(
                        "Phone_2" to (""),
                    ))

                }
                else -> {
                    ref.setPhoneNumber(phoneNumbers[0].number)

                    ref.setAttributes(mapOf(
                        "Phone_2" to (phoneNumbers[1].number ?: ""),
                    ))

                }
            }

            // Clearing before addAll replaces the session contents on each refresh, so repeated
            // calls do not pile up duplicates.
            NumberSession.numbersByCountry.apply { clear(); addAll(resource) }
            NumberSession.phoneNumbers.apply { clear(); addAll(phoneNumbers) }
            repository.savePurchasedNumbers(phoneNumbers)
        } else {
            // An empty server list only clears the repository cache; RevenueCat and NumberSession
            // keep whatever they held before.
            repository.clearCache()
        }
    }

    /**
     * Sends the error before Loading(false), so the UI gets the message before the loading
     * indicator is hidden.
     */
    private suspend fun sendErrorAndHideLoading(error: String?) {
        channel.send(UiState.Error(error))
        channel.send(UiState.Loading(false))
    }

    /**
     * Resource.Loading is ignored here, so no loading state is sent while the token is fetched.
     */
    fun getCallTokenAndRegisterIt () {
        viewModelScope.launch {
            repository.getCallToken()
                .catch { channel.send(UiState.Error(error = it.toString())) }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {}
                        is Resource.Error -> { channel.send(UiState.Error(error = resource.error)) }
                        is Resource.Success -> resource.data?.let { response ->

                            if (response.success) {
                                // The token is stored before it is sent, because send suspends
                                // until the UI collects the event.
                                CreditChecker.saveToken(response.data.token)
                                channel.send(UiState.Token(response.data.token))
                            } else {
                                channel.send(UiState.Error(error = response.message))
                            }

                        }
                    }
                }
        }
    }

    /**
     * On success no UiState is sent; the result shows up only in the saved numbers and in
     * NumberSession.
     */
    fun getPurchasedNumbers(appVersionCode: Int) {
        viewModelScope.launch {
            repository.getPurchasedNumbers(appVersionCode)
                .catch { channel.send(UiState.Error(error = it.toString())) }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {}
                        is Resource.Error -> { channel.send(UiState.Error(error = resource.error)) }
                        is Resource.Success -> resource.data?.let { response ->
                            if (response.success)
                                savePurchasedNumbers(response.data)
                            else
                                channel.send(UiState.Error(error = response.message))
                        }
                    }
                }
        }
    }

    /**
     * Unlike the other calls, this one sends Loading(true) and then clears it on every path,
     * whether the rename succeeds or fails.
     */
    fun renamePhone(id: String, newName: String) {
        viewModelScope.launch {
            repository.renamePhone(id, newName)
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            channel.send(UiState.Loading(isLoading = true))
                        }
                        is Resource.Error -> {
                            sendErrorAndHideLoading(resource.error)
                        }
                        is Resource.Success -> {
                            // Loading is hidden before the success flag is checked, so it also
                            // ends when the server rejects the rename.
                            channel.send(UiState.Loading(isLoading = false))
                            with(resource.data!!) {
                                if (!success) {
                                    channel.send(UiState.Error(error = message))
                                }
                                else {
                                    // The local copy is renamed only after the server reports
                                    // success, and Idle then tells the UI the rename finished.
                                    repository.updateLocalNumber(id, newName)
                                    channel.send(UiState.Idle)
                                }
                            }
                        }
                    }
                }
        }
    }
}
