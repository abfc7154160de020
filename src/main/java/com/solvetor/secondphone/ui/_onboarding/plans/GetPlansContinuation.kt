/*
 * Asks the repository for available plans and hands each emitted result to a PlansCollector.
 * Exceptions thrown upstream of the collector go to plansErrorHandler instead of propagating.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import com.solvetor.secondphone.ui._onboarding.plans.PlansViewModel.PlansCollector
import kotlinx.coroutines.flow.catch

internal suspend fun PlansViewModel.getPlansContinuation(
    quantityInt: Int,
    countryId: String,
    countryCode: String,
    numberTypeId: Int,
    isPoolNumber: Boolean,
) {
    // A quantity of zero or below is passed as null, while 3 becomes "3".
    val quantity = if (quantityInt > 0) quantityInt.toString() else null

    this.repository.getAvailablePlans(countryId, countryCode, numberTypeId, quantity, isPoolNumber)
        .catch { plansErrorHandler(it) }
        .collect(PlansCollector(this))
}
