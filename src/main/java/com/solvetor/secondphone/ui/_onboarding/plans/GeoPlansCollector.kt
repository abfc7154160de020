/*
 * Maps the onboarding plans request flow onto PlansViewModel. On a successful response it stores
 * the whole OnboardingResponse in the view model and sends the phone, pool flag and offer text to
 * the UI. It then replaces the view model's plan list with the returned plans and asks for
 * offerings by the returned identifier. Loading shows the spinner, and failures hide it and report
 * the message.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses.OnboardingResponse
import com.solvetor.secondphone.models.responses._base.ResponseObject
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Consumes onboarding plan responses, stores the returned plans and passes the offering
 * identifier on to the view model.
 */
internal class GeoPlansCollector(
    private val model: PlansViewModel
) : FlowCollector<Resource<ResponseObject<OnboardingResponse>>> {

    override suspend fun emit(value: Resource<ResponseObject<OnboardingResponse>>) {
        when (value) {
            is Resource.Loading -> model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(true))
            is Resource.Success -> {
                model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(false))
                // A Success with null data hides loading and then stops, with no error event.
                val successValue = value.data ?: return
                if (successValue.success) {
                    val onboardingResponse = successValue.data
                    model.onboardingResponse = onboardingResponse
                    model.getEventChannel().send(
                        PlansViewModel.UiEvent.OnboardingLoadedEvent(
                            onboardingResponse.phone,
                            onboardingResponse.is_from_pool,
                            onboardingResponse.offer_text
                        )
                    )
                    // Clearing before adding replaces the list rather than appending to it, so a
                    // repeated emission never duplicates plans.
                    model.getPlans().clear()
                    model.getPlans().addAll(onboardingResponse.plans)
                    model.getPlans().forEach { plan ->
                        Logger.log("database plan id: ${plan.product_id}")
                    }
                    // This runs after the plan list is replaced, so the list already holds this
                    // response's plans when offerings are requested.
                    model.fetchOfferings(onboardingResponse.offering_identifier)
                } else {
                    model.sendErrorAndHideLoading(successValue.message)
                }
            }
            is Resource.Error -> model.sendErrorAndHideLoading(value.error)
            else -> Unit
        }
    }
}
