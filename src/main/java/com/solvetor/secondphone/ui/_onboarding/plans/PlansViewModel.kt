/*
 * Drives the onboarding plan screen: it loads subscription plans from the backend, pairs each plan
 * with a store package from a RevenueCat offering, and reports results to the screen as UiEvents.
 * A plan load runs a repository flow into a collector that refills the shared plans list and calls
 * fetchOfferings. Its callback ends in revenueCatPackagesCoroutine or noSubscriptionsCoroutine,
 * and both hide loading before posting the outcome. Purchases and upgrades follow the same
 * flow-into-collector pattern, and handlePurchasedNumbers writes a purchased-number list to
 * NumberSession and storage. The nested collectors and callbacks read and write plans,
 * onboardingResponse and billingPeriod, so billingPeriod must be set before offerings arrive for
 * the right plan to be preselected.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.PurchasedNumber
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.models.responses.NumberType
import com.solvetor.secondphone.models.responses.OnboardingResponse
import com.solvetor.secondphone.models.responses.PlansResponse
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan
import com.solvetor.secondphone.models.responses.subscription.SubscriptionResponse
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.googleProduct
import session.NumberSession
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Logger

class PlansViewModel(
    val repository: PlansRepository
) : ViewModel() {

    /**
     * One-shot messages to the screen. A finished request usually yields a LoadingEvent(false)
     * plus a separate result event, so the screen must handle both.
     */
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
     * A rendezvous channel: each send suspends until a collector takes the event, so events queue
     * up in the senders' coroutines while nothing collects.
     */
    private val eventChannel = Channel<UiEvent>()
    /**
     * receiveAsFlow hands each event to exactly one collector; a second collector would split the
     * events, not duplicate them.
     */
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    /** The channel itself, for the collectors and handlers beside this class. */
    internal fun getEventChannel() = eventChannel

    /**
     * Null until OnboardingPlansCollector gets a successful response.
     */
    var onboardingResponse: OnboardingResponse? = null

    /**
     * Refilled in place with clear and addAll and never reassigned, so a PlansLoadedEvent holds
     * this same live list, not a copy.
     */
    private val plans: MutableList<SubscriptionPlan> = arrayListOf()

    internal fun getPlans() = plans

    /**
     * Matched in revenueCatPackagesCoroutine against "three months", "monthly" and "weekly"; any
     * other value preselects no plan that has a package.
     */
    var billingPeriod = "monthly"

    /**
     * Sends TextEvent before hiding loading, the reverse of invokeSendErrorAndHideLoading, which
     * hides loading and then sends an ErrorEvent.
     */
    internal suspend fun sendErrorAndHideLoading(message: String?) {
        eventChannel.send(UiEvent.TextEvent(message))
        eventChannel.send(UiEvent.LoadingEvent(false))
    }

    fun purchaseSubscription(
        planID: String,
        transactionID: String,
        purchaseToken: String,
        phoneNumber: String,
        areaId: String?
    ) {
        // catch sends flow failures to subscribeUserErrorHandler, so they do not cancel
        // viewModelScope.
        viewModelScope.launch {
            // The transaction id is also sent as the original transaction id; no area is sent as "".
            repository.subscribeUser(planID, transactionID, purchaseToken, phoneNumber, areaId ?: "")
                .catch { subscribeUserErrorHandler(this@PlansViewModel, it) }
                .collect(SubscribeUserCollector(this@PlansViewModel))
        }
    }

    fun updateSelectedPlan(plan: SubscriptionPlan) {
        viewModelScope.launch {
            // Example: with A selected and B, C not, choosing C gives A false and C true. Choosing
            // A while it is selected matches the first branch, so A is cleared and no plan stays
            // selected.
            val updatedPlans = plans.map {
                if (it.selected) {
                    it.copy(selected = false)
                } else if (it.id == plan.id) {
                    it.copy(selected = true)
                } else it
            }
            // Refilled in place so that earlier receivers of this list see the new selection.
            plans.clear()
            plans.addAll(updatedPlans)
            eventChannel.send(UiEvent.PlansLoadedEvent(plans))
        }
    }

    /**
     * Adds a line to the subscription; on success the purchased numbers are reloaded and saved.
     */
    fun upgradeSubscription(
        planID: String,
        transactionID: String,
        purchaseToken: String,
        phoneNumber: String,
        areaId: String?
    ) {
        viewModelScope.launch {
            // transactionID is passed twice: as the second and again as the fourth argument.
            repository.buyAdditionalNumber(planID, transactionID, purchaseToken, transactionID, phoneNumber, areaId ?: "")
                .catch { BuyAdditionalNumberErrorHandler(this@PlansViewModel).invoke(it) }
                .collect(BuyAdditionalNumberCollector(this@PlansViewModel))
        }
    }

    /**
     * Both RevenueCat callbacks run outside any coroutine, so each launches one in viewModelScope
     * to call suspending code.
     */
    fun activateSubscriptionPlan(plan: SubscriptionPlan) {
        // Get the customer info from the Purchases API
        Purchases.sharedInstance.getCustomerInfoWith(onError = { error ->
            // Handle the error when fetching customer info
            viewModelScope.launch {
                PurchaseErrorLogger(error, this@PlansViewModel).invoke()
            }
        }) { purchaserInfo ->
            // Check if the customer has an active subscription
            viewModelScope.launch {
                ActiveSubscriptionChecker(purchaserInfo, this@PlansViewModel, plan).invoke()
            }
        }
    }

    /**
     * A null name ends with loading hidden and the generic error shown; otherwise the offering's
     * packages are matched to the plans.
     */
    internal fun fetchOfferings(offeringName: String?) {
        offeringName?.also {
            // OfferingsCallback keeps the offering name, so it can pick that offering out of the
            // full set RevenueCat returns.
            Purchases.sharedInstance.getOfferingsWith(
                onError = { error ->
                    viewModelScope.launch {
                        packagesErrorCoroutine(error)
                    }
                },
                onSuccess = OfferingsCallback(it, this)
            )
        } ?: run {
            viewModelScope.launch {
                eventChannel.send(UiEvent.LoadingEvent(false))
                eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.error))
            }
        }
    }

    /** Plans by country id (cases D and S). */
    fun getAbPlansCountryID(ab_plan_value: String, countryID: String) {
        viewModelScope.launch {
            repository.getGeoPlans(ab_plan_value, countryID)
                .catch { GeoPlansErrorHandler(this@PlansViewModel).invoke(it) }
                .collect(GeoPlansCollector(this@PlansViewModel))
        }
    }

    /** Plans by country code (cases B and C). */
    fun getAbPlansCountryCode(abPlans: String, countryCode: String) = viewModelScope.launch {
        // Unlike the other loaders, this returns the launched Job.
        repository.getPlansForOnBoarding(abPlans, countryCode)
            .catch { OnboardingPlansErrorHandler(this@PlansViewModel).invoke(it) }
            .collect(OnboardingPlansCollector(this@PlansViewModel))
    }

    /** Plans for a chosen number; with lines above 0 they add a line to the subscription. */
    fun getAbPlans(abPlans: String, countryId: String, numberTypeId: Int, lines: Int, freeTrials: Boolean) {
        viewModelScope.launch {
            getPlansContinuation(lines, countryId, abPlans, numberTypeId, freeTrials)
        }
    }

    internal fun reloadPurchasedNumbers() {
        viewModelScope.launch {
            repository
                .getPurchasedNumbers()
                .catch { purchasedNumbersErrorHandler(this@PlansViewModel, it) }
                .collect(PurchasedNumbersCollector(this@PlansViewModel))
        }
    }

    /**
     * Needs at least one phone across all countries, because first() throws on an empty result.
     * The NumberIdEvent carries the number just bought: the first phone the session did not hold yet.
     */
    internal suspend fun handlePurchasedNumbers(list: List<PurchasedNumberByCountry>) {
        // Read before the session list is replaced below; read afterwards, every backend id would
        // count as known and no new number could be found.
        val knownIds = NumberSession.phoneNumbers.map { it.id }
        val savedNumbers = mutableListOf<PurchasedNumber>()
        for (country in list) {
            for (number in country.phones) {
                // One row per phone, carrying its group's country and phone_type. Example: two
                // countries with 2 and 1 phones give 3 rows.
                val saved = PurchasedNumber(number.id, country.country, country.phone_type,
                    number.number, number.name, number.current)
                savedNumbers.add(saved)
            }
        }
        // The session lists are replaced with the backend's numbers, before the save, so they are
        // already updated if the save throws.
        NumberSession.numbersByCountry.apply { clear(); addAll(list) }
        NumberSession.phoneNumbers.apply { clear(); addAll(savedNumbers) }
        repository.savePurchasedNumbers(savedNumbers)
        // Example: the session holds ids 1 and 2 and the backend returns 1, 2, 3, so the event
        // carries 3. If no id is new, the first saved number is sent.
        eventChannel.send(UiEvent.NumberIdEvent((savedNumbers.firstOrNull { it.id !in knownIds } ?: savedNumbers.first()).id))
    }

    /**
     * Returns the first selected plan, or null before any plans load or when none is selected.
     */
    fun getSelectedPlan(): SubscriptionPlan? {
        for (plan in plans) {
            if (plan.selected) {
                return plan
            }
        }
        return null
    }

    /**
     * Handles the onboarding plan response. On success it does not hide loading itself; the
     * offerings path that follows does.
     */
    private class OnboardingPlansCollector(private val model: PlansViewModel) : FlowCollector<Resource<ResponseObject<OnboardingResponse>>> {

        override suspend fun emit(value: Resource<ResponseObject<OnboardingResponse>>) {
            emitResource(value)
        }

        private suspend fun emitResource(resource: Resource<ResponseObject<OnboardingResponse>>) {
            when (resource) {
                is Resource.Error -> {
                    model.invokeSendErrorAndHideLoading(resource.error)
                }
                is Resource.Loading -> {
                    model.eventChannel.send(UiEvent.LoadingEvent(true))
                }
                is Resource.Success -> {
                    // A Success with null data sends nothing, so the loading indicator stays
                    // shown.
                    resource.data?.let { response->
                        if (response.success) {
                            model.onboardingResponse = response.data
                            model.eventChannel.send(
                                UiEvent.OnboardingLoadedEvent(
                                    number = response.data.phone,
                                    isActive = response.data.is_from_pool,
                                    label = response.data.offer_text
                                )
                            )
                            model.plans.clear()
                            model.plans.addAll(response.data.plans)
                            for (plan in model.plans) {
                                Logger.log("database plan id: " + plan.product_id)
                            }
                            // A null offering_identifier reaches the null branch of
                            // fetchOfferings, which shows the generic error string.
                            model.fetchOfferings(response.data.offering_identifier)
                        } else {
                            model.invokeSendErrorAndHideLoading(response.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Like OnboardingPlansCollector, but it hides loading as soon as a Success arrives and reports
     * a missing offering name with the response's own message.
     */
    internal class PlansCollector(private val model: PlansViewModel) : FlowCollector<Resource<ResponseObject<PlansResponse>>> {

        override suspend fun emit(value: Resource<ResponseObject<PlansResponse>>) {
            emitResource(value)
        }

        private suspend fun emitResource(r: Resource<ResponseObject<PlansResponse>>) {
            if (r is Resource.Loading) {
                model.eventChannel.send(UiEvent.LoadingEvent(true))
            } else if (r is Resource.Error) {
                model.invokeSendErrorAndHideLoading(r.error)
            } else if (r is Resource.Success) {
                model.eventChannel.send(UiEvent.LoadingEvent(false))
                r.data?.let { plansResponse ->
                    if (plansResponse.success) {
                        model.plans.clear()
                        model.plans.addAll(plansResponse.data.plans)
                        for (plan in model.plans) {
                            Logger.log("database plan id: " + plan.product_id)
                        }

                        // fetchOfferings returns Unit, never null, so the elvis branch runs only
                        // when offering_identifier is null.
                        plansResponse.data.offering_identifier?.let { model.fetchOfferings(it) }
                            ?: model.invokeSendErrorAndHideLoading(plansResponse.message)
                    } else {
                        model.invokeSendErrorAndHideLoading(plansResponse.message)
                    }
                }
            }
        }
    }

    /**
     * Implements the function type so it can be passed directly as the onSuccess callback.
     */
    private class OfferingsCallback(private val offeringId: String, private val model: PlansViewModel) : (Offerings) -> Unit {
        override fun invoke(offerings: Offerings) {
            val currentOffering = offerings[offeringId]
            // Covers both an offering name that is absent from offerings and an offering with no
            // packages.
            if (currentOffering?.availablePackages.isNullOrEmpty()) {
                model.viewModelScope.launch { model.noSubscriptionsCoroutine() }
            } else {
                model.viewModelScope.launch {
                    currentOffering?.availablePackages?.let {
                        model.revenueCatPackagesCoroutine(it)
                    }
                }
            }
        }
    }

    /**
     * toString keeps the exception class name, for example "java.io.IOException: timeout", in the
     * shown message.
     */
    internal suspend fun plansErrorHandler(throwable: Throwable) {
        invokeSendErrorAndHideLoading(throwable.toString())
    }

    private suspend fun packagesErrorCoroutine(error: PurchasesError) {
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.ErrorEvent(error.message))
    }

    // Attaches each store package to the plan with the same product id and preselects the plan of the current billing period.
    private suspend fun revenueCatPackagesCoroutine(packages: List<Package>) {
        for (pkg in packages) {
            // googleProduct is null for a product that is not a Google Play product; its productId
            // is then null.
            Logger.log("RevenueCat package id " + pkg.product.googleProduct?.productId)
            for (plan in plans) {
                if (plan.product_id == pkg.product.googleProduct?.productId) {
                    plan.revenueCatPackage = pkg
                    // The package's ISO 8601 period decides selection. Example: with billingPeriod
                    // "monthly", a P1M plan becomes selected and a P1W plan is deselected. Other
                    // periods, and plans with no matching package, keep their selected flag.
                    plan.revenueCatPackage?.let { revenueCatPackage ->
                        when (revenueCatPackage.product.period?.iso8601) {
                            "P3M" -> {
                                plan.selected = billingPeriod == "three months"
                            }

                            "P1M" -> {
                                plan.selected = billingPeriod == "monthly"
                            }

                            "P1W" -> {
                                plan.selected = billingPeriod == "weekly"
                            }
                        }
                    }
                }
            }
        }
        // Sent only after every package has been matched, so the screen gets the plans with
        // packages attached.
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.PlansLoadedEvent(plans))
    }

    /**
     * Shown when the offering is missing or has no packages.
     */
    private suspend fun noSubscriptionsCoroutine() {
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.no_subs))
    }

    /**
     * Hides loading first, then posts the message as an ErrorEvent.
     */
    private suspend fun invokeSendErrorAndHideLoading(message: String?) {
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.ErrorEvent(message))
    }
}
