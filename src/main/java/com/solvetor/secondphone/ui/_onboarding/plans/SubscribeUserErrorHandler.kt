/*
 * Passes a thrown exception's toString text to sendErrorAndHideLoading.
 */
package com.solvetor.secondphone.ui._onboarding.plans

internal suspend fun subscribeUserErrorHandler(
    model: PlansViewModel,
    throwable: Throwable,
) {
    model.sendErrorAndHideLoading(throwable.toString())
}
