package com.solvetor.secondphone.ui._onboarding.plans

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.PhoneNumber3
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.models.responses.OnboardingResponse
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan
import com.solvetor.secondphone.models.responses.subscription.SubscriptionResponse
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import session.NumberSession
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PlansViewModel(
    val repository: PlansRepository
) : ViewModel() {

    sealed class UiEvent {
        class OnboardingLoadedEvent(val number: String, val isActive: Boolean, val label: String?) : UiEvent()
        class PlansLoadedEvent(val plans: List<SubscriptionPlan>) : UiEvent()
        class CountryEvent protected constructor() : UiEvent() {
            var country: Country? = null
                private set
            var numberTypes: ArrayList<NumberType>? = null
                private set
        }
        class ErrorEvent(val message: String?) : UiEvent()
        class TextEvent(val text: String?) : UiEvent()
        class NumberIdEvent(val numberID: String) : UiEvent()
        class SubscriptionEvent(val data: SubscriptionResponse) : UiEvent()
        class SubscriptionNotActiveEvent(@StringRes val resId: Int) : UiEvent()
        class LoadingEvent(val isLoading: Boolean) : UiEvent()
        class ActivatePlanEvent(val sku: String, val selectedPlan: SubscriptionPlan) : UiEvent()
    }

    /**
     * With no capacity argument this is a rendezvous channel, so every send suspends until a
     * collector takes the event, and receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    var onboardingResponse: OnboardingResponse? = null

    private val plans: MutableList<SubscriptionPlan> = arrayListOf()

    var billingPeriod = "monthly"

    /**
     * The text is sent before loading is turned off, so the message arrives first.
     */
    private suspend fun sendErrorAndHideLoading(message: String) {
        eventChannel.send(UiEvent.TextEvent(message))
        eventChannel.send(UiEvent.LoadingEvent(false))
    }

    fun subscribeUser(
        planID: String,
        transactionID: String,
        purchaseToken: String,
        phoneNumber: String,
        accessToken: String?
    ) {
        viewModelScope.launch {
            // Only a successful response sends an event. A failed one, or an error whose message
            // is null, sends nothing, and loading stays on.
            repository.subscribeUser(planID, transactionID, purchaseToken, phoneNumber, accessToken)
                .catch { e ->
                    e.localizedMessage?.also {
                        sendErrorAndHideLoading(it)
                    }
                }
                .collect { data ->
                    if (data?.is_success == true) {
                        eventChannel.send(UiEvent.SubscriptionEvent(data))
                    }
                }
        }
    }

    /**
     * A plan that is already selected is always cleared, even when it is the plan passed in.
     * Choosing the selected plan again therefore leaves no plan selected.
     */
    fun updatePlans(plan: SubscriptionPlan) {
        viewModelScope.launch {
            val updatedPlans = plans.map {
                if (it.selected) {
                    it.copy(selected = false)
                } else if (it.id == plan.id) {
                    it.copy(selected = true)
                } else it
            }
            plans.clear()
            plans.addAll(updatedPlans)
            // The field list itself is sent, not a copy, so a later clear and addAll changes what
            // a collector already holds.
            eventChannel.send(UiEvent.PlansLoadedEvent(plans))
        }
    }

    fun buyAdditionalNumber(
        planID: String,
        transactionID: String,
        purchaseToken: String,
        phoneNumber: String,
        accessToken: String?
    ) {
        viewModelScope.launch {
            repository.buyAdditionalNumber(planID, transactionID, purchaseToken, transactionID, phoneNumber, accessToken)
                .catch { e ->
                    e.localizedMessage?.also {
                        sendErrorAndHideLoading(it)
                    }
                }
                .collect {
                    if (it?.is_success == true) {
                        Timber.e("FINISHED BUYING ADDITIONAL NUMBER")
                        handlePurchasedNumbers(it.numbers.by_phone)
                    }
                }
        }
    }

    /**
     * The RevenueCat callbacks are not suspending, so each one launches a coroutine before it
     * sends on the channel.
     */
    fun purchasePlan(plan: SubscriptionPlan) {
        // Get the customer info from the Purchases API
        Purchases.sharedInstance.getCustomerInfoWith(onError = { error ->
            // Handle the error when fetching customer info
            viewModelScope.launch {
                sendErrorAndHideLoading(error.message)
            }
        }) { purchaserInfo ->
            // Check if the customer has an active subscription
            viewModelScope.launch {
                // With no active entitlement the user still has to buy, so the offering is looked
                // up. Otherwise the numbers already bought are fetched.
                if (purchaserInfo.entitlements.active.isEmpty()) {
                    // The plan's countryCode is used as the offering name.
                    getPackagesFromRevenueCat(plan.countryCode)
                } else {
                    getPurchasedNumbers()
                }
            }
        }
    }

    /**
     * A null name, a missing offering or package, or no selected plan all end the same way:
     * loading is hidden and the generic error is shown.
     */
    private fun getPackagesFromRevenueCat(offeringName: String?) {
        offeringName?.also {
            Purchases.sharedInstance.getOfferingsWith(
                onError = { error ->
                    viewModelScope.launch {
                        sendErrorAndHideLoading(error.message)
                    }
                },
                onSuccess = { offerings ->
                    val sku = offerings.getOffering(offeringName)?.availablePackages?.firstOrNull()?.product?.sku
                    val selectedPlan = getSelectedPlan()
                    viewModelScope.launch {
                        if (sku != null && selectedPlan != null) {
                            eventChannel.send(UiEvent.ActivatePlanEvent(sku, selectedPlan))
                        } else {
                            eventChannel.send(UiEvent.LoadingEvent(false))
                            eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.error))
                        }
                    }
                }
            )
        } ?: run {
            viewModelScope.launch {
                eventChannel.send(UiEvent.LoadingEvent(false))
                eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.error))
            }
        }
    }

    fun getGeoPlans(ab_plan_value: String, countryID: String) {
        viewModelScope.launch {
            repository.getGeoPlans(ab_plan_value, countryID)
                .catch { e ->
                    e.localizedMessage?.also {
                        // Unlike the purchase paths, this error does not turn off loading.
                        eventChannel.send(UiEvent.ErrorEvent(it))
                    }
                }
                .collect { list ->
                    list?.also {
                        plans.clear()
                        plans.addAll(it)
                        eventChannel.send(UiEvent.PlansLoadedEvent(plans))
                    }
                }
        }
    }

    fun getOnBoardingPlans(abPlans: String, countryCode: String) = viewModelScope.launch {
        repository.getPlansForOnBoarding(abPlans, countryCode)
            .catch { e ->
                e.localizedMessage?.also {
                    eventChannel.send(UiEvent.ErrorEvent(it))
                }
            }
            .collect { it?.also { list ->
                Timber.e("PLANS: $list")
                plans.clear()
                plans.addAll(list)
                eventChannel.send(UiEvent.PlansLoadedEvent(plans))
            } }
    }

    private fun getPurchasedNumbers() {
        viewModelScope.launch {
            repository
                .getPurchasedNumbers()
                .catch { e ->
                    Timber.e("$$$: $e")
                    // A message is shown as text when the exception has one. Otherwise the generic
                    // error resource is used. Loading is hidden in both cases.
                    e.localizedMessage?.also {
                        eventChannel.send(UiEvent.ErrorEvent(it))
                        eventChannel.send(UiEvent.LoadingEvent(false))
                    } ?: run {
                        eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.error))
                        eventChannel.send(UiEvent.LoadingEvent(false))
                    }
                }
                .collect { list ->
                    list?.let { handlePurchasedNumbers(it) } ?: run {
                        eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.error))
                        eventChannel.send(UiEvent.LoadingEvent(false))
                    }
                }
        }
    }

    /**
     * Needs at least one phone across all countries, because first() throws on an empty result.
     * The NumberIdEvent carries the first phone of the first country in response order.
     */
    private suspend fun handlePurchasedNumbers(list: List<PurchasedNumberByCountry>) {
        val savedNumbers = mutableListOf<PhoneNumber3>()
        for (country in list) {
            for (number in country.phones) {
                val saved = PhoneNumber3(number.id, country.country, country.phone_type,
                    number.number, number.name, number.current)
                savedNumbers.add(saved)
            }
        }
        // The session lists are appended to, not replaced, so repeated calls add the same numbers
        // again. They are filled before the save, so they are already updated if the save throws.
        NumberSession.numbersByCountry.addAll(list)
        NumberSession.phoneNumbers.addAll(savedNumbers)
        repository.savePurchasedNumbers(savedNumbers)
        eventChannel.send(UiEvent.NumberIdEvent(savedNumbers.first().id))
    }

    fun loadAbPlanValues(
        ab_plan_value: String,
        countryID: String,
        monthlyVersion: Int,
        yearlyVersion: Int,
        isUserSubscribed: Boolean
    ) {
        viewModelScope.launch {
            // Any value other than these four sends no event, so the caller keeps its loading
            // state.
            when (ab_plan_value) {
                "_A_A" -> {
                    // Keep A version of the plans
                    val plans = arrayListOf<SubscriptionPlan>()
                    // Monthly is selected by default and yearly is not. This keeps
                    // getSelectedPlan's first match well defined.
                    plans.add(
                        SubscriptionPlan(
                            id = "A",
                            countryCode = countryID,
                            period = PlanBillingPeriod.MONTHLY_SHOT,
                            pricePerPeriod = monthlyVersion,
                            periodLabel = R.string.month,
                            selected = true
                        )
                    )
                    plans.add(
                        SubscriptionPlan(
                            id = "A",
                            countryCode = countryID,
                            period = PlanBillingPeriod.YEARLY_SHOT,
                            pricePerPeriod = yearlyVersion,
                            periodLabel = R.string.year
                        )
                    )
                    eventChannel.send(UiEvent.PlansLoadedEvent(plans))
                }
                "_B_B" -> {
                    // Keep B version of the plans
                    val plans = arrayListOf<SubscriptionPlan>()
                    plans.add(
                        SubscriptionPlan(
                            id = "B",
                            countryCode = countryID,
                            period = PlanBillingPeriod.MONTHLY_SHOT,
                            pricePerPeriod = monthlyVersion,
                            periodLabel = R.string.month,
                            selected = true
                        )
                    )
                    plans.add(
                        SubscriptionPlan(
                            id = "B",
                            countryCode = countryID,
                            period = PlanBillingPeriod.YEARLY_SHOT,
                            pricePerPeriod = yearlyVersion,
                            periodLabel = R.string.year
                        )
                    )
                    eventChannel.send(UiEvent.PlansLoadedEvent(plans))
                }
                "_C_C" -> {
                    // Call the new endpoint with plans, period and country values
                    getGeoPlans(
                        ab_plan_value = ab_plan_value,
                        countryID = countryID
                    )
                }
                "_D_D" -> {
                    // Call the new endpoint with plans, period and country values
                    getGeoPlans(
                        ab_plan_value = ab_plan_value,
                        countryID = countryID
                    )
                }
            }
        }
    }


    /**
     * Returns the first selected plan, or null when none is selected or no plans have been loaded.
     */
    fun getSelectedPlan(): SubscriptionPlan? {
        for (plan in plans) {
            if (plan.selected) {
                return plan
            }
        }
        return null
    }

}
