package com.solvetor.secondphone.ui._onboarding.plans

/**
 * Handles exceptions while loading geo plans by passing the error text to the view model.
 */
internal class GeoPlansErrorHandler(
    private val model: PlansViewModel
) {

    suspend fun invoke(error: Throwable) {
        // Uses toString, so the text holds the exception class name as well as its message.
        model.sendErrorAndHideLoading(error.toString())
    }
}
