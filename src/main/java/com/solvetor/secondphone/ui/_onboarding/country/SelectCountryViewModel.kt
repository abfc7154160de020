/*
 * Drives a country-selection screen by turning repository flows and a purchase-restore call into
 * one stream of UI states. Every result goes through a single channel exposed as a flow, so the
 * screen collects states in the order they were sent. A successful country load also fills a
 * shared list that getCountries returns. Failures send an error state followed by a loading-off
 * state.
 */
package com.solvetor.secondphone.ui._onboarding.country

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.restorePurchasesWith
import logging.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SelectCountryViewModel(private val repository: CountriesRepository) : ViewModel() {
    /**
     * Created with default capacity, so each send suspends until the collector takes the state;
     * with receiveAsFlow each state reaches only one collector.
     */
    private val eventChannel = Channel<UiState>()
    val stateFlow = eventChannel.receiveAsFlow()
    /**
     * Holds main countries, then other countries, from the last successful load; getCountries
     * hands out this same mutable list.
     */
    private val countries = mutableListOf<Country>()

    fun getCountries(): List<Country> {
        return countries
    }

    /**
     * States the screen reacts to; the two objects carry no data and only signal a subscribed or
     * idle outcome.
     */
    sealed class UiState {
        class LoadingState(val loading: Boolean) : UiState()
        class ErrorState(val error: String?) : UiState()
        class CountriesLoaded(val countries: List<Country>) : UiState()
        class NumberTypesLoaded(val data: ArrayList<NumberType>, val country: Country) :
            UiState()
        object SubscribedState : UiState()
        object IdleState : UiState()
    }

    fun checkForPurchasesToRestore() {
        viewModelScope.launch {
            eventChannel.send(UiState.LoadingState(true))

            // These callbacks are not suspend functions, so each launches its own coroutine in
            // viewModelScope to send states.
            Purchases.sharedInstance.restorePurchasesWith(
                onError = { error ->
                    Logger.log("${error.message} ${error.code}")

                    viewModelScope.launch {
                        eventChannel.send(UiState.LoadingState(false))
                        eventChannel.send(UiState.IdleState)
                    }
                },
                onSuccess = { purchaserInfo ->
                    val hasSubscription = purchaserInfo.activeSubscriptions.isNotEmpty()

                    viewModelScope.launch {
                        // With an active subscription only SubscribedState is sent, and loading is
                        // not turned off here.
                        if (hasSubscription) {
                            eventChannel.send(UiState.SubscribedState)
                            return@launch
                        }
                        eventChannel.send(UiState.LoadingState(false))
                        eventChannel.send(UiState.IdleState)
                    }

                }
            )

        }
    }


    fun getAvailableCountries(countryListType: String) {
        viewModelScope.launch {
            // The catch handles exceptions thrown by the repository flow, sending their toString
            // text as the error.
            repository.getAvailableCountries(countryListType).catch {
                sendErrorAndHideLoading(it.toString())
            }.collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        eventChannel.send(UiState.LoadingState(true))
                    }
                    is Resource.Error -> {
                        sendErrorAndHideLoading(resource.error)
                    }
                    is Resource.Success -> {
                        eventChannel.send(UiState.LoadingState(false))

                        // A Success with null data sends only the loading-off state and nothing
                        // else.
                        resource.data?.let {
                            if (it.success) {
                                countries.clear()
                                countries.addAll(it.data.main_countries)
                                countries.addAll(it.data.other_countries)

                                // "A" sends only the main countries and "B" sends the combined
                                // list. Any other value still fills the list but sends no list
                                // state. For example, 3 main and 5 other countries with "B" sends
                                // 8 countries.
                                if (countryListType == "A") {
                                    eventChannel.send(UiState.CountriesLoaded(it.data.main_countries))
                                } else if (countryListType == "B") {
                                    // This sends the shared list itself, so a later load clears
                                    // and refills the list the screen already received.
                                    eventChannel.send(UiState.CountriesLoaded(countries))
                                }



                            } else {
                                sendErrorAndHideLoading(it.message)
                            }
                        }
                    }
                }
            }
        }
    }

    fun getAvailableNumberTypes(country: Country) {
        viewModelScope.launch {
            repository.getAvailableNumberTypes(country.id).catch {
                sendErrorAndHideLoading(it.toString())
            }.collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        eventChannel.send(UiState.LoadingState(true))
                    }
                    is Resource.Error -> {
                        sendErrorAndHideLoading(resource.error)
                    }
                    is Resource.Success -> {
                        eventChannel.send(UiState.LoadingState(false))

                        resource.data?.let {
                            if (it.success) {
                                // The chosen country travels with its number types so the screen
                                // knows which country they belong to.
                                eventChannel.send(
                                    UiState.NumberTypesLoaded(
                                        it.data as ArrayList<NumberType>,
                                        country
                                    )
                                )
                            } else {
                                sendErrorAndHideLoading(it.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The error is sent before loading-off. When a Success response reports failure, loading was
     * already turned off, so loading-off is sent a second time.
     */
    private suspend fun sendErrorAndHideLoading(error: String?) {
        eventChannel.send(UiState.ErrorState(error))
        eventChannel.send(UiState.LoadingState(false))
    }
}
