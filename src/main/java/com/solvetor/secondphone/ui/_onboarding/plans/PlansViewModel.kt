package com.solvetor.secondphone.ui._onboarding.plans

import androidx.lifecycle.viewModelScope
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.OnboardingResponse
import com.solvetor.secondphone.models.responses.PlansResponse
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.googleProduct
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

class PlansViewModel {

    /**
     * Handles the onboarding request: shows loading, and on success publishes the phone details,
     * replaces the plans and starts the offerings lookup.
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
                    // A Success with null data sends no event, so the loading state stays as last
                    // sent.
                    resource.data?.let { response->
                        if (response.success) {
                            model.saveOnboardingResponse(response.data)
                            model.eventChannel.send(
                                UiEvent.OnboardingLoadedEvent(
                                    phone = response.data.phone,
                                    is_from_pool = response.data.is_from_pool,
                                    offer_text = response.data.offer_text
                                )
                            )
                            // The list is replaced rather than appended, so a repeated emission
                            // never duplicates plans.
                            model.plans.clear()
                            model.plans.addAll(response.data.plans)
                            for (plan in model.plans) {
                                Logger.log("database plan id: " + plan.product_id)
                            }
                            // Loading is not hidden here; the offerings path hides it once
                            // packages or an error arrive.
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
     * Handles the plans request; unlike the onboarding path, loading is hidden as soon as Success
     * arrives.
     */
    private class PlansCollector(private val model: PlansViewModel) : FlowCollector<Resource<ResponseObject<PlansResponse>>> {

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

                        // A missing offering identifier is reported with the response message, so
                        // no offerings lookup starts.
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
     * Store callback that picks the offering with the requested id and hands its packages to the
     * view model.
     */
    private class OfferingsCallback(private val offeringId: String, private val model: PlansViewModel) : (Offerings) -> Unit {
        override fun invoke(offerings: Offerings) {
            val currentOffering = offerings[offeringId]
            // An unknown offering id (null offering) and an offering with no packages both take
            // the no-subscriptions path.
            if (currentOffering?.availablePackages.isNullOrEmpty()) {
                // The callback is not a suspend function, so channel sends are launched in
                // viewModelScope.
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

    private suspend fun plansErrorHandler(throwable: Throwable) {
        invokeSendErrorAndHideLoading(throwable.toString())
    }

    private suspend fun packagesErrorCoroutine(error: PurchasesError) {
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.ErrorEvent(error.message))
    }

    // Attaches each store package to the plan with the same product id and preselects the plan of the current billing period.
    private suspend fun revenueCatPackagesCoroutine(packages: List<Package>) {
        for (pkg in packages) {
            Logger.log("RevenueCat package id " + pkg.product.googleProduct?.productId)
            for (plan in plans) {
                // Plans with no matching package keep a null revenueCatPackage and their previous
                // selected flag.
                if (plan.product_id == pkg.product.googleProduct?.productId) {
                    plan.revenueCatPackage = pkg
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
        // Loading is hidden before the plans event, so the screen never shows both at once.
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.PlansLoadedEvent(plans))
    }

    private suspend fun noSubscriptionsCoroutine() {
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.SubscriptionNotActiveEvent(R.string.no_subs))
    }

    /**
     * Loading is always hidden before the error is sent.
     */
    private suspend fun invokeSendErrorAndHideLoading(message: String?) {
        eventChannel.send(UiEvent.LoadingEvent(false))
        eventChannel.send(UiEvent.ErrorEvent(message))
    }
}
