package com.solvetor.secondphone.ui._onboarding.plans

/**
 * Reports onboarding plan failures to the event channel.
 */
internal class OnboardingPlansErrorHandler(
    private val model: PlansViewModel
) {

    suspend fun invoke(error: Throwable) {
        // Sends only an error event; no LoadingEvent is sent here.
        model.getEventChannel().send(PlansViewModel.UiEvent.ErrorEvent(error.toString()))
    }
}
