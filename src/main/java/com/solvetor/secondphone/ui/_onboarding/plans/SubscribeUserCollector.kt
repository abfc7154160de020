/*
 * Maps each subscription result to events on the view model's channel. Loading sends
 * LoadingEvent(true), errors go through sendErrorAndHideLoading, and a successful body becomes a
 * SubscriptionEvent.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.subscription.SubscriptionResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeUserCollector(
    private val model: PlansViewModel,
) : FlowCollector<Resource<ResponseObject<SubscriptionResponse>>> {

    override suspend fun emit(value: Resource<ResponseObject<SubscriptionResponse>>) {
        when (value) {
            is Resource.Loading -> {
                model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(true))
            }
            is Resource.Error -> {
                model.sendErrorAndHideLoading(value.error)
            }
            is Resource.Success -> {
                // Loading is switched off before the body is checked, so it is cleared even when
                // the data is null.
                model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(false))
                value.data?.let {
                    if (it.success) {
                        model.getEventChannel().send(PlansViewModel.UiEvent.SubscriptionEvent(it.data))
                    } else {
                        // A body with success false is reported by its message through the same
                        // path as a transport error.
                        model.sendErrorAndHideLoading(it.message)
                    }
                }
            }
        }
    }
}
