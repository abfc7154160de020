/*
 * Loads top-up packages from the repository, pairs them with RevenueCat store packages, and runs
 * purchases, reporting everything as UiState events. loadPackages fills the shared packages list
 * and then passes the offering identifier to getPackagesFromRevenueCat, which attaches store
 * packages before sending PackagesLoadedState. purchasePackage maps results the same way but ends
 * in PurchasedState. All events pass through one Channel exposed as state.
 */
package com.solvetor.secondphone.ui.packages

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.packages.TopUpPackage
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.googleProduct
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PackagesViewModel(private val repository: PackagesRepository) : ViewModel() {

    /**
     * LoadingState is separate from the result states, so success and error paths also send
     * LoadingState(false).
     */
    sealed class UiState {
        class PackagesLoadedState(val data: List<TopUpPackage>) : UiState()
        class ErrorState(val message: String?) : UiState()
        class MessageResourceState(@StringRes val messageResId: Int) : UiState()
        object PurchasedState : UiState()
        class LoadingState(val loading: Boolean) : UiState()
    }

    /**
     * No capacity is given, so each send suspends until a collector takes the event, and
     * receiveAsFlow delivers each event to only one collector.
     */
    private val events = Channel<UiState>()
    val state = events.receiveAsFlow()

    /**
     * Cleared and refilled on each successful load, then given RevenueCat packages.
     */
    private val packages = mutableListOf<TopUpPackage>()

    /**
     * A null offeringId, or an offering that is missing or has no packages, ends in the no_subs
     * message instead of a list.
     */
    private fun getPackagesFromRevenueCat(offeringId: String?) {
        if (offeringId != null) {
            // The callbacks are not suspending, so each one launches a coroutine to send on the
            // channel.
            Purchases.sharedInstance.getOfferingsWith({ error ->
                viewModelScope.launch {
                    events.send(UiState.ErrorState(error.message))
                }
            }) { offerings ->
                offerings[offeringId]?.availablePackages?.takeIf { it.isNotEmpty() }?.let { availablePackages ->
                    viewModelScope.launch {
                        // Attach the matching RevenueCat package to each backend package by product id
                        availablePackages.forEach { p ->
                            packages.forEach { tup ->
                                if (tup.product_id == p.product.googleProduct?.productId) {
                                    // For example, a backend package with product_id p1 gets the
                                    // RevenueCat package whose Google product id is p1. Unmatched
                                    // backend packages stay in the list with their
                                    // revenueCatPackage unchanged.
                                    tup.revenueCatPackage = p
                                }
                            }
                        }
                        events.send(UiState.PackagesLoadedState(packages))
                    }
                } ?: run {
                    viewModelScope.launch {
                        events.send(UiState.MessageResourceState(R.string.no_subs))
                    }
                }
            }
        } else {
            viewModelScope.launch { events.send(UiState.MessageResourceState(R.string.no_subs)) }
        }
    }

    fun loadPackages() {
        viewModelScope.launch {
            repository.getPackages()
                .catch {
                    // An exception thrown by the flow becomes an ErrorState carrying the
                    // exception's text.
                    sendErrorAndHideLoading(it.toString())
                }.collect {
                    when (it) {
                        is Resource.Loading -> events.send(UiState.LoadingState(true))
                        is Resource.Error -> sendErrorAndHideLoading(it.error)
                        is Resource.Success -> {
                            events.send(UiState.LoadingState(false))
                            // A Success with null data sends only the loading-off event.
                            it.data?.let { r ->
                                if (r.success) {
                                    packages.clear()
                                    packages.addAll(r.data.packages)
                                    getPackagesFromRevenueCat(r.data.offering_identifier)
                                } else {
                                    sendErrorAndHideLoading(r.message)
                                }
                            }
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * The error is sent before loading is turned off, so the screen sees the message first.
     */
    private suspend fun sendErrorAndHideLoading(message: String?) {
        events.send(UiState.ErrorState(message))
        events.send(UiState.LoadingState(false))
    }

    fun purchasePackage(planID: String, transactionID: String, purchaseToken: String) {
        viewModelScope.launch {
            repository.purchasePackage(planID, transactionID, purchaseToken)
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }.collect {
                    when (it) {
                        is Resource.Loading -> events.send(UiState.LoadingState(true))
                        is Resource.Error -> sendErrorAndHideLoading(it.error)
                        is Resource.Success -> {
                            events.send(UiState.LoadingState(false))
                            it.data?.let { r ->
                                if (r.success) {
                                    // Only a response with success true reaches PurchasedState.
                                    // Otherwise the server message becomes an error.
                                    events.send(UiState.PurchasedState)
                                } else {
                                    sendErrorAndHideLoading(r.message)
                                }
                            }
                        }
                        else -> {}
                    }
                }
        }
    }
}
