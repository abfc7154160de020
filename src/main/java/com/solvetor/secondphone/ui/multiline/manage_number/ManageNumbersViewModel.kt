/*
 * Manages the user's purchased phone lines: it mirrors the repository's stored numbers into an
 * in-memory list, regroups them under country headers, and sends every outcome as a one-shot
 * UiState through a channel. Selecting a default, renaming and deleting each collect a repository
 * flow of Resource values, turning Loading, Error and Success into loading toggles, error messages
 * and writes to the stored list. Only getAllPurchasedNumbers fills the in-memory list, so
 * selection and removal build on whatever that collector last saw. Subscription checks ask
 * RevenueCat for the active subscription and then for the package matching the phone's stored
 * downgrade product.
 */
package com.solvetor.secondphone.ui.multiline.manage_number

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.PurchasedNumber
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.manage_numbers.CountryObject
import com.solvetor.secondphone.models.manage_numbers.ManageNumbersObject
import com.solvetor.secondphone.models.manage_numbers.NumberObject
import logging.Logger
import session.NumberSession
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.googleProduct
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ManageNumbersViewModel(
    private val repository: ManageNumbersRepository
) : ViewModel() {

    /**
     * Snapshot of the last list emitted by observeNumbers; updateSelection and removeNumber build
     * their saved lists from it, so it stays empty until getAllPurchasedNumbers has collected at
     * least once.
     */
    val numbers = mutableListOf<PurchasedNumber>()

    sealed class UiState {
        class NumbersLoaded(val data: List<ManageNumbersObject>) : UiState()
        object Idle : UiState()
        class ErrorMessage(val message: String?) : UiState()
        class ErrorResId(@StringRes val messageRes: Int) : UiState()
        class LoadingState(val isLoading: Boolean) : UiState()
        // Carries the package to switch to, the product id of the current active subscription and
        // the phone id it was looked up for.
        class DowngradePlan(val plan: Package, val currentSKU: String, val phoneID: String) : UiState()
    }

    /**
     * A default Channel is a rendezvous channel, so each send suspends until the UI receives it,
     * and receiveAsFlow hands each event to one collector only once.
     */
    private val events = Channel<UiState>()

    val uiState = events.receiveAsFlow()

    fun getAllPurchasedNumbers() {
        viewModelScope.launch {
            // Every emission replaces the snapshot and re-sends the grouped list, so stored writes
            // reach the screen here if the repository flow re-emits after them.
            repository.observeNumbers().collect { cached ->
                numbers.clear()
                numbers.addAll(cached)
                groupNumbersByCountry(cached)
            }
        }
    }

    fun selectPhoneAsDefault(id: String) {
        viewModelScope.launch {
            repository.selectPhoneAsDefault(id)
                .catch { e ->
                    sendEvent(UiState.ErrorMessage(e.toString()))
                    sendEvent(UiState.LoadingState(false))
                }
                .collect { response ->
                    when (response) {
                        is Resource.Loading -> sendEvent(UiState.LoadingState(true))
                        is Resource.Error -> {
                            sendEvent(UiState.ErrorMessage(response.error))
                            sendEvent(UiState.LoadingState(false))
                        }
                        is Resource.Success -> {
                            sendEvent(UiState.LoadingState(false))
                            val r = response.data!!
                            if (r.success) {
                                // Only the local list changes after the server accepts; for
                                // example [A selected, B] with id B is saved as [A unselected, B
                                // selected].
                                updateSelection(id)
                            } else {
                                sendEvent(UiState.ErrorMessage(r.message))
                            }
                        }
                        else -> Unit
                    }
                }
        }
    }

    fun renamePhone(id: String, newName: String) {
        viewModelScope.launch {
            repository.renamePhone(id, newName)
                .catch { e ->
                    sendErrorAndHideLoading(e.toString())
                }
                .collect { response ->
                    when (response) {
                        is Resource.Loading -> sendEvent(UiState.LoadingState(true))
                        is Resource.Error -> {
                            sendErrorAndHideLoading(response.error)
                        }
                        is Resource.Success -> {
                            sendEvent(UiState.LoadingState(false))
                            val r = response.data!!
                            if (r.success) {
                                // The new name is stored locally only after the server reports
                                // success, so a refused rename leaves the cached name unchanged.
                                repository.updateNumber(id, newName)
                            } else sendEvent(UiState.ErrorMessage(r.message))
                        }
                        else -> Unit
                    }
                }
        }
    }

    // Marks only the number with the given id as selected and stores the list
    private suspend fun updateSelection(id: String) {
        val updated = numbers.map { it.copy(isSelected = it.id == id) }
        repository.saveNumbers(updated)
    }

    // Drops the deleted line from the stored list; a deleted default hands the default on to the
    // first line left
    private suspend fun removeNumber(id: String) {
        val left = numbers.filter { it.id != id }
        // Example: [A default, B, C] minus A saves [B default, C]; minus B it keeps A as default;
        // deleting the last line leaves defaultId null and saves an empty list.
        val defaultId = (left.firstOrNull { it.isSelected } ?: left.firstOrNull())?.id
        repository.saveNumbers(left.map { it.copy(isSelected = it.id == defaultId) })
    }

    // Groups by country in first-seen order; equal numbers within a country collapse into one
    private suspend fun groupNumbersByCountry(numbers: List<PurchasedNumber>) {
        val grouped = LinkedHashMap<String, MutableSet<PurchasedNumber>>()
        for (number in numbers) {
            // A null country is grouped under the empty-string key.
            grouped.getOrPut(number.country.orEmpty()) { LinkedHashSet() }.add(number)
        }
        emitGroupedNumbers(grouped)
    }

    // Each country header is followed by its numbers
    private suspend fun emitGroupedNumbers(grouped: Map<String, Set<PurchasedNumber>>) {
        // Example: {US: [a, b], GB: [c]} becomes [US header, a, b, GB header, c].
        val data = grouped.flatMap { (country, list) ->
            listOf(CountryObject(country)) + list.map { NumberObject(it) }
        }
        sendEvent(UiState.NumbersLoaded(data))
    }

    fun deleteNumber(id: String) {
        viewModelScope.launch {
            repository.deleteNumber(id)
                .catch { e ->
                    sendErrorAndHideLoading(e.toString())
                }
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> sendEvent(UiState.LoadingState(true))
                        is Resource.Error -> {
                            sendErrorAndHideLoading(resource.error)
                        }
                        is Resource.Success -> {
                            sendEvent(UiState.LoadingState(false))
                            val r = resource.data!!
                            if (!r.success) {
                                sendEvent(UiState.ErrorMessage(r.message))
                            } else {
                                removeNumber(id)
                                // Idle follows a successful delete so the screen gets an event
                                // besides the loading toggle.
                                sendEvent(UiState.Idle)
                            }
                        }
                        else -> Unit
                    }
                }
        }
    }

    fun checkForActiveSubscriptions(phoneIdToDelete: String) {
        // The RevenueCat callbacks are not suspending, so each launches in viewModelScope to call
        // sendEvent.
        Purchases.sharedInstance.getCustomerInfoWith(onError = {
            viewModelScope.launch {
                Logger.error("${it.message} ${it.code}")
                sendEvent(UiState.ErrorMessage(it.message))
            }
        }, onSuccess = {
            viewModelScope.launch {
                if (it.activeSubscriptions.isNotEmpty()) {
                    // Only the first active subscription is considered, in whatever order the set
                    // iterates.
                    val currentSKU = it.activeSubscriptions.first()
                    findPlanToDowngradeTo(currentSKU, phoneIdToDelete)
                } else {
                    sendEvent(UiState.ErrorResId(R.string.subscription_not_active))
                }
            }
        })
    }

    private fun findPlanToDowngradeTo(currentSKU: String, phoneId: String) {
        // With no purchase stored for this phone id the method returns without sending any event.
        val planDetails = NumberSession.getPurchase(phoneId) ?: return
        Purchases.sharedInstance.getOfferingsWith(onError = {
            viewModelScope.launch {
                sendEvent(UiState.ErrorMessage(it.message))
            }
        }, onSuccess = {
            viewModelScope.launch {
                val plans =
                    it[planDetails.offering_identifier]?.availablePackages?.ifEmpty { null }
                if (plans == null) {
                    sendEvent(UiState.ErrorResId(R.string.error))
                    return@launch
                }
                // The loop does not stop at a match, so every package whose Google product id
                // equals the downgrade product sends a DowngradePlan, and none matching sends
                // nothing.
                for (plan in plans) {
                    val sku = plan.product.googleProduct?.productId
                    if (sku == planDetails.downgrade_to_product_id) {
                        sendEvent(
                            UiState.DowngradePlan(
                                plan,
                                currentSKU,
                                phoneId
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Suspends the calling coroutine until the UI collects, so events keep their order.
     */
    private suspend fun sendEvent(state: UiState) {
        events.send(state)
    }

    /**
     * Sends the error before clearing the loading state, in the same order selectPhoneAsDefault
     * uses.
     */
    private suspend fun sendErrorAndHideLoading(message: String?) {
        sendEvent(UiState.ErrorMessage(message))
        sendEvent(UiState.LoadingState(false))
    }
}
