/*
 * Maps each state of the buy-additional-number request flow onto PlansViewModel. Loading shows the
 * spinner. A successful response hides it and reloads the purchased numbers. A failed response or
 * a Resource.Error sends the error and hides loading, and any other Resource state is ignored.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses._base.ResponseObject
import com.solvetor.secondphone.models.responses.buy_addtional_number.BuyAdditionalNumber
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the results of buying an additional number.
 */
internal class BuyAdditionalNumberCollector(
    private val model: PlansViewModel
) : FlowCollector<Resource<ResponseObject<BuyAdditionalNumber>>> {

    override suspend fun emit(value: Resource<ResponseObject<BuyAdditionalNumber>>) {
        when (value) {
            is Resource.Loading -> model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(true))
            is Resource.Success -> {
                model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(false))
                val successValue = value.data
                // A Success with null data only hides loading, with no reload and no error event.
                if (successValue != null) {
                    if (successValue.success) {
                        model.reloadPurchasedNumbers()
                    } else {
                        model.sendErrorAndHideLoading(successValue.message)
                    }
                }
            }
            is Resource.Error -> model.sendErrorAndHideLoading(value.error)
            else -> Unit
        }
    }
}
