package com.solvetor.secondphone.ui._onboarding.plans

import com.revenuecat.purchases.PurchasesError
import logging.Logger

/**
 * Logs RevenueCat errors and forwards their message to the UI.
 */
internal class PurchaseErrorLogger(
    private val error: PurchasesError,
    private val model: PlansViewModel
) {

    suspend fun invoke() {
        // The log gets both message and code; the UI gets only the message.
        Logger.log("${error.message} ${error.code}")
        model.getEventChannel().send(PlansViewModel.UiEvent.ErrorEvent(error.message))
    }
}
