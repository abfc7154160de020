/*
 * Shows the subscription plans a subscribed customer can buy, and sends each screen update as a
 * UiState through one channel. checkForFreeTrial is the entry point: it asks the Purchases SDK for
 * customer info and, only if a subscription is active, records the trial flag and calls
 * fetchPlans. fetchPlans collects the repository's plan flow, refills the shared plans list and
 * starts one loadOffering per distinct offering id. Each loadOffering attaches the matching store
 * packages to the plans and sends the list with the trial flag.
 */
package com.solvetor.secondphone.ui.manage_plans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.manage_plans.PlansByCountry
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.googleProduct
import logging.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ManagePlansViewModel(private val repository: ManagePlansRepository) : ViewModel() {
    sealed class UiState {
        class Error(val message: String?) : UiState()
        class MessageRes(val resId: Int) : UiState()
        class Loading(val loading: Boolean) : UiState()
        class Success(val data: List<PlansByCountry>, val trial: Boolean) : UiState()
    }

    /**
     * Shared by fetchPlans and every loadOffering. It is cleared and refilled on each successful
     * response, and Success carries this same list rather than a snapshot.
     */
    private val plans = arrayListOf<PlansByCountry>()
    private var trialActive = false
    /**
     * A Channel created with no capacity is a rendezvous channel, so each send suspends until a
     * collector takes the event. receiveAsFlow hands each event to only one collector.
     */
    private val events = Channel<UiState>()
    val eventsFlow = events.receiveAsFlow()

    private fun fetchPlans() {
        viewModelScope.launch {
            repository.getPlans()
                .catch {
                    // Only exceptions thrown upstream by the repository flow reach here, and the
                    // throwable's toString becomes the message.
                    sendErrorAndHideLoading(it.toString())
                }
                .collect { subs ->
                    when (subs) {
                        is Resource.Loading -> events.send(UiState.Loading(true))
                        is Resource.Error -> sendErrorAndHideLoading(subs.error)
                        is Resource.Success -> {
                            events.send(UiState.Loading(false))
                            // When the response reports failure, the server message is shown and
                            // the plans from any earlier fetch are left untouched.
                            if (!subs.data!!.success) {
                                events.send(UiState.Error(subs.data.message))
                                return@collect
                            }

                            plans.clear()
                            plans.addAll(subs.data.data)

                            // For example, countries with offering ids a, a and b lead to two
                            // lookups, a and b, so the screen can get up to two Success events.
                            for (offeringId in plans.map { it.offering_identifier }.distinct()) {
                                // One offerings lookup per offering the countries name. Each lookup
                                // can send its own Success or no_subs event.
                                loadOffering(offeringId)
                            }
                        }
                    }
                }
        }
    }

    private fun loadOffering(offeringId: String?) {
        viewModelScope.launch {
            if (offeringId != null) {
                Purchases.sharedInstance.getOfferingsWith(
                    onError = { error ->
                        viewModelScope.launch { events.send(UiState.Error(error.message)) }
                    },
                    onSuccess = { offerings ->
                        val offering = offerings[offeringId]
                        if (!offering?.availablePackages.isNullOrEmpty()) {
                            viewModelScope.launch {
                                // A plan gets a package when its product_id equals the package's
                                // Google product id. This check runs over the plans of every
                                // country, not just those naming this offering, and a later match
                                // overwrites an earlier one.
                                offering?.availablePackages?.forEach { pack ->
                                    plans.forEach { plansByCountry ->
                                        plansByCountry.plans.forEach { plan ->
                                            if (plan.product_id == pack.product.googleProduct?.productId) {
                                                plan.revenueCatPackage = pack
                                            }
                                        }
                                    }
                                }

                                events.send(
                                    UiState.Success(plans, trialActive)
                                )
                            }
                        } else {
                            viewModelScope.launch {
                                events.send(UiState.MessageRes(R.string.no_subs))
                            }
                        }
                    }
                )
            } else
                viewModelScope.launch {
                    events.send(UiState.MessageRes(R.string.no_subs))
                }
        }
    }

    /**
     * The error is sent before loading is hidden. Because the channel is a rendezvous, the second
     * send waits until the first is received.
     */
    private suspend fun sendErrorAndHideLoading(message: String?) {
        events.send(UiState.Error(message))
        events.send(UiState.Loading(false))
    }

    /**
     * Checks whether the customer has an active subscription and whether it is in a free trial period.
     * If there is an active subscription it loads the plans, otherwise it reports that the subscription is not active.
     */
    fun checkForFreeTrial() {
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { error ->
                Logger.log(error.message + " " + error.code)
                viewModelScope.launch {
                    events.send(UiState.Error(error.message + " " + error.code))
                }
            },
            onSuccess = { purchaserInfo ->
                if (purchaserInfo.activeSubscriptions.isNotEmpty()) {
                    // This is set before fetchPlans, because Success reads trialActive when it is
                    // built. A missing "secondphone" entitlement gives null, which is not TRIAL,
                    // so the flag is false.
                    trialActive =
                        purchaserInfo.entitlements["secondphone"]?.periodType == PeriodType.TRIAL
                    fetchPlans()
                } else
                    viewModelScope.launch {
                        // With no active subscription, the plans are never requested.
                        events.send(UiState.MessageRes(R.string.subscription_not_active))
                    }
            }
        )
    }
}
