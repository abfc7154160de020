package com.solvetor.secondphone.ui._onboarding.plans

/**
 * Handles failures while buying an extra number by passing the error text to the view model.
 */
internal class BuyAdditionalNumberErrorHandler(
    private val model: PlansViewModel
) {

    /**
     * Uses toString, so the text holds the exception class name as well as its message.
     */
    suspend fun invoke(error: Throwable) {
        model.sendErrorAndHideLoading(error.toString())
    }
}
