/*
 * Loads subscription plans from the repository, matches each plan to a RevenueCat store package by
 * product id, and preselects the plan whose billing period fits `period`. It also registers
 * subscriptions, buys extra numbers, and checks the store for active subscriptions. Every outcome
 * becomes a `UiState` sent into one channel that the screen reads through `uiState`. The shared
 * `plans` list is filled by `getPlans` or `getOnBoardingPlans`, then mutated by the package
 * matching and by `updatePlans`. Those loaders must run first, or matching and `getSelectedPlan`
 * find nothing.
 */
package com.solvetor.secondphone.ui._onboarding.plan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan
import com.solvetor.secondphone.models.responses.subscription.SubscriptionResponse

import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.getPurchaserInfoWith

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import models.OwnedPhoneNumber
import repository.PlanRepository
import logging.Logger
import session.NumberSession

/**
 * All network and store calls run in `viewModelScope`, so they are cancelled when this view model
 * is cleared.
 */
class PlansViewModel(val repository: PlanRepository) : ViewModel() {

    /**
     * Replaced wholesale on each successful plan load. `PlansLoaded` events carry this same list
     * object, not a snapshot.
     */
    private val plans = mutableListOf<SubscriptionPlan>()
    /**
     * Compared against the literals "monthly", "weekly" and "three months" during package
     * matching. Any other value leaves every matched plan unselected.
     */
    var period = "monthly"
    /**
     * One-shot events for the screen. Loading, error and result states arrive as separate sends,
     * so the UI must apply them in arrival order.
     */
    sealed class UiState {
        class LoadingState(val loading: Boolean): UiState()
        class PlansLoaded(val plans: List<SubscriptionPlan>): UiState()
        class NumberLoaded(val number: String): UiState()
        class ErrorMessage(val message: String?): UiState()
        class ErrorResource(val stringResId: Int): UiState()
        class SubscriptionSuccess(val data: SubscriptionResponse): UiState()
        class ErrorText(val error: String?): UiState()
        class SubscriptionActive(
            val sku: String,
            val selectedPlan: SubscriptionPlan,
        ): UiState()
        class PurchaseNumber(val numberID: String): UiState()
    }

    val uiState: Flow<UiState>
        get() = events
    /**
     * A channel created with no capacity is a rendezvous channel: each `send` suspends until the
     * `uiState` collector takes the value. While nothing collects, the sending coroutines wait
     * rather than drop events.
     */
    private val mutableEvents = Channel<UiState>()
    /**
     * `receiveAsFlow` hands each event to exactly one collector. Several collectors would split
     * the events between them instead of each seeing all of them.
     */
    private val events = mutableEvents.receiveAsFlow()

    /**
     * Returns the first plan flagged selected, or null when none is flagged or no plans are loaded
     * yet.
     */
    fun getSelectedPlan(): SubscriptionPlan? {
        plans.forEach {
            if(it.selected) return it
        }
        return null
    }


    /**
     * Asynchronous. The callbacks fire later on the store's thread, so each event is sent from a
     * new coroutine in `viewModelScope`.
     */
    private fun getPackagesFromRevenueCat(offeringId: String) {
        Purchases.sharedInstance.getOfferingsWith(
            onError = {
                viewModelScope.launch {
                    mutableEvents.send(UiState.ErrorMessage(it.message))
                }
            }
        ) {
            // Null when the offering id is not among the returned offerings. That case falls into
            // the "no subscriptions" branch just like an empty package list.
            val packages: List<Package>? = it[offeringId]?.availablePackages
            if(!packages.isNullOrEmpty()) {
                viewModelScope.launch {
                    packages.forEach { pack ->
                        plans.forEach { plan ->
                            if (plan.product_id == pack.product.sku) {
                                // A package is attached only when its SKU equals the plan's
                                // `product_id`. For example, with `period` "weekly", a "P1W" plan
                                // becomes selected and a "P1M" plan is deselected. A plan with any
                                // other period string keeps its previous flag.
                                plan.revenueCatPackage = pack
                                // Preselect the plan whose billing period matches the chosen period
                                when (plan.revenueCatPackage!!.product.subscriptionPeriod) {
                                    "P1M" -> plan.selected = period == "monthly"
                                    "P1W" -> plan.selected = period == "weekly"
                                    "P3M" -> plan.selected = period == "three months"
                                }
                            }
                        }
                    }
                    // Loading is hidden before the list is published, so the screen shows the
                    // filled list with package data attached.
                    mutableEvents.send(UiState.LoadingState(false))
                    mutableEvents.send(UiState.PlansLoaded(plans))
                }
            } else {
                viewModelScope.launch {
                    mutableEvents.send(
                        UiState.ErrorResource(R.string.no_subs))
                }
            }
        }
    }

    /**
     * Refreshes the numbers owned by the user. It is triggered after a successful
     * additional-number purchase.
     */
    private fun getPurchasedNumbers() {
        viewModelScope.launch {
            repository.fetchPurchasedNumbers()
                .catch {
                    mutableEvents.send(UiState.ErrorMessage(it.toString()))
                }
                .collect {
                    when(it) {
                        is Resource.Error -> {
                            mutableEvents.send(UiState.ErrorMessage(it.error))
                        }
                        is Resource.Loading -> {
                            mutableEvents.send(UiState.LoadingState(true))
                        }
                        is Resource.Success -> {
                            // A success without a body emits nothing, so any loading indicator
                            // shown earlier stays visible.
                            it.data?.let { data ->
                                if(data.success) {
                                    handlePurchasedNumbers(data.data)
                                } else {
                                    mutableEvents.send(UiState.ErrorMessage(data.message))
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Flattens the per-country response into one `OwnedPhoneNumber` per phone, copying country and
     * phone type from the enclosing country entry.
     */
    private suspend fun handlePurchasedNumbers(list: List<PurchasedNumberByCountry>) {
        val ownedPhoneNumbers = ArrayList<OwnedPhoneNumber>()
        list.forEach { country ->
            country.phones.forEach { number ->
                ownedPhoneNumbers.add(
                    OwnedPhoneNumber(
                        id = number.id,
                        country = country.country,
                        type = country.phone_type,
                        phone = number.number,
                        name = number.name,
                        current = number.current
                    )
                )
            }
        }
        // Appends to the session lists rather than replacing them, so entries already held there
        // remain.
        NumberSession.numbersByCountry.addAll(list)
        NumberSession.phoneNumbers.addAll(ownedPhoneNumbers)
        repository.savePurchasedNumbers(ownedPhoneNumbers)
        // Uses the first phone of the first country that has phones. `first()` requires at least
        // one phone overall; with none it throws `NoSuchElementException`.
        mutableEvents.send(UiState.PurchaseNumber(ownedPhoneNumbers.first().id))
    }

    /**
     * The error is sent before the loading flag is cleared. Because the channel is rendezvous, the
     * screen receives them in that order.
     */
    private suspend fun sendErrorAndHideLoading(errorString: String?) {
        mutableEvents.send(UiState.ErrorText(errorString))
        mutableEvents.send(UiState.LoadingState(false))
    }

    /**
     * On success, this fetches the updated number list, which ends with a `PurchaseNumber` event
     * instead of a direct success state.
     */
    fun buyAdditionalNumber(
        planID: String,
        transactionID: String,
        purchaseToken: String,
        phoneNumber: String,
        numberId: String?
    ) {
        viewModelScope.launch {
            repository.buyAdditionalNumber(
                planID,
                transactionID,
                purchaseToken,
                transactionID,
                phoneNumber,
                numberId
            )
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }.collect {
                    when(it) {
                        is Resource.Error -> {
                            sendErrorAndHideLoading(it.error)
                        }
                        is Resource.Loading -> {
                           mutableEvents.send(UiState.LoadingState(true))
                        }
                        is Resource.Success -> {
                            // Loading is hidden before the body is checked. A failed body then
                            // sends a second `LoadingState(false)` through
                            // `sendErrorAndHideLoading`.
                            mutableEvents.send(UiState.LoadingState(false))
                            it.data?.let { data ->
                                if(data.success) {
                                    // Starts its own coroutine, so this collector does not wait
                                    // for the number refresh to finish.
                                    getPurchasedNumbers()
                                } else {
                                    sendErrorAndHideLoading(data.message)
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Asks the store for the user's current subscriptions. If any exist, the first active SKU is
     * paired with the plan the caller passed in, whether or not that SKU belongs to that plan.
     */
    fun checkForActiveSubscriptions(plan: SubscriptionPlan) {
        Purchases.sharedInstance.getPurchaserInfoWith(
            onError = {
                viewModelScope.launch {
                    // Logs both message and code before surfacing only the message to the screen.
                    Logger.log("${it.message} ${it.code}")
                    mutableEvents.send(UiState.ErrorMessage(it.message))
                }
            }
        ) { info ->
            viewModelScope.launch {
                if(info.activeSubscriptions.isNotEmpty()) {
                    mutableEvents.send(
                        UiState.SubscriptionActive(
                            info.activeSubscriptions.first(),
                            plan
                        )
                    )
                } else {
                    mutableEvents.send(UiState.ErrorResource(R.string.subscription_not_active))
                }
            }
        }
    }

    /**
     * Returns the launched `Job`. On success it emits the phone number first, then replaces
     * `plans` and starts package matching for the offering named in the response.
     */
    fun getOnBoardingPlans(abPlans: String) = viewModelScope.launch {
        repository.fetchOnBoardingPlans(abPlans)
            .catch {
                mutableEvents.send(UiState.ErrorMessage(it.toString()))
            }
            .collect {
                // Unlike `getPlans`, a success here does not hide loading itself. Loading is
                // cleared later by `getPackagesFromRevenueCat` when packages are found.
                when(it) {
                    is Resource.Error -> {
                        sendErrorAndHideLoading(it.error)
                    }
                    is Resource.Loading -> {
                        mutableEvents.send(UiState.LoadingState(true))
                    }
                    is Resource.Success -> {
                        it.data?.let { data ->
                            if(data.success) {
                                mutableEvents.send(UiState.NumberLoaded(
                                    data.data.phone))
                                // Cleared before refilling so plans from an earlier load are not
                                // matched against the new offering.
                                plans.clear()
                                plans.addAll(data.data.plans)
                                getPackagesFromRevenueCat(data.data.offering_identifier)
                            } else {
                                sendErrorAndHideLoading(data.message)
                            }
                        }
                    }
                }
            }
    }

    fun getPlans(
        ab_plan_value: String,
        countryID: String,
        page: Int,
        numberId: Int,
        refresh: Boolean,
    ) {
        viewModelScope.launch {
            // Non-positive ids mean "no number": 0 becomes null, while 42 becomes "42".
            val finalNumberId = if(numberId > 0) numberId.toString() else null
            repository.fetchPlans(ab_plan_value, countryID, page, finalNumberId, refresh)
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }.collect {
                    when(it) {
                        is Resource.Loading -> {
                            mutableEvents.send(UiState.LoadingState(true))
                        }
                        is Resource.Error -> {
                            sendErrorAndHideLoading(it.error)
                        }
                        is Resource.Success -> {
                            // Hidden immediately on success. Package matching sends
                            // `LoadingState(false)` again once packages arrive.
                            mutableEvents.send(UiState.LoadingState(false))
                            it.data?.let { data ->
                                if(data.success) {
                                    plans.clear()
                                    plans.addAll(data.data.plans)
                                    // Without an offering id no packages can be matched, so the
                                    // server message is shown as an error even though the request
                                    // succeeded.
                                    data.data.offering_identifier?.let { offering ->
                                        getPackagesFromRevenueCat(offering)
                                    } ?: run {
                                        sendErrorAndHideLoading(data.message)
                                    }
                                } else {
                                    sendErrorAndHideLoading(data.message)
                                }
                            }
                        }
                    }
                }
        }
    }


    /**
     * Registers a completed store purchase with the backend. The response data is passed on whole
     * in `SubscriptionSuccess`.
     */
    fun subscribeUser(
        planID: String,
        transactionID: String,
        originalTransactionID: String,
        purchaseToken: String,
        phoneNumber: String,
        numberId: String?
    ) {
        viewModelScope.launch {
            repository.subscribe(
                planId = planID,
                transactionId = transactionID,
                originalTransactionId = originalTransactionID,
                purchaseToken = purchaseToken,
                phoneNumber = phoneNumber,
                numberId = numberId
            )
                .catch {
                    sendErrorAndHideLoading(it.toString())
                }.collect {
                    when(it) {
                        is Resource.Loading -> {
                            mutableEvents.send(UiState.LoadingState(true))
                        }
                        is Resource.Error -> {
                            sendErrorAndHideLoading(it.error)
                        }
                        is Resource.Success -> {
                            mutableEvents.send(UiState.LoadingState(false))
                            it.data?.let { data ->
                                if(data.success) {
                                    mutableEvents.send(
                                        UiState.SubscriptionSuccess(data.data)
                                    )
                                } else {
                                    sendErrorAndHideLoading(data.message)
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Rebuilds the list so selection moves to `plan`. For example, with A selected and B, C
     * unselected, `updatePlans(B)` yields A deselected, B selected and C unchanged. Matching is by
     * `id`, so `plan` may be a copy of a list entry.
     */
    fun updatePlans(plan: SubscriptionPlan) {
        viewModelScope.launch {
            val copyOfPlans = ArrayList<SubscriptionPlan>()
            plans.forEach {
                // Changed entries are replaced by `copy` results instead of mutating the existing
                // plan objects.
                if(it.selected) copyOfPlans.add(it.copy(selected = false))
                else if(it.id == plan.id) copyOfPlans.add(it.copy(selected = true))
                else copyOfPlans.add(it)
            }

            plans.clear()
            plans.addAll(copyOfPlans)
            // Sends the same list object that was just refilled, matching what `getSelectedPlan`
            // will read.
            mutableEvents.send(UiState.PlansLoaded(plans))
        }
    }
}
