/*
 * Turns each purchased-numbers result into view-model actions. Loading and errors become events on
 * the model's channel, and a successful body hands its data to handlePurchasedNumbers.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.models.responses._base.ResponseList
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry
import kotlinx.coroutines.flow.FlowCollector

internal class PurchasedNumbersCollector(
    private val model: PlansViewModel,
) : FlowCollector<Resource<ResponseList<PurchasedNumberByCountry>>> {

    override suspend fun emit(value: Resource<ResponseList<PurchasedNumberByCountry>>) {
        when (value) {
            is Resource.Loading -> {
                // Only turns loading on; no branch in this collector sends LoadingEvent(false).
                model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(true))
            }
            is Resource.Error -> {
                model.getEventChannel().send(PlansViewModel.UiEvent.ErrorEvent(value.error))
            }
            is Resource.Success -> {
                // A Success with null data sends nothing; a body with success false is reported
                // through its message.
                value.data?.let {
                    if (it.success) {
                        model.handlePurchasedNumbers(it.data)
                    } else {
                        model.getEventChannel().send(PlansViewModel.UiEvent.ErrorEvent(it.message))
                    }
                }
            }
        }
    }
}
