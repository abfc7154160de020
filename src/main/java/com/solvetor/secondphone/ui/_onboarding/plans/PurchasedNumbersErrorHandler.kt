/*
 * Reports a thrown exception as an error event carrying its toString text.
 */
package com.solvetor.secondphone.ui._onboarding.plans

internal suspend fun purchasedNumbersErrorHandler(
    model: PlansViewModel,
    throwable: Throwable,
) {
    model.getEventChannel().send(PlansViewModel.UiEvent.ErrorEvent(throwable.toString()))
}
