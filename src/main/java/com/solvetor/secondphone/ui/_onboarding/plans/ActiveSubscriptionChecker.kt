/*
 * Turns a RevenueCat CustomerInfo into plan-screen events. If any subscription is active and the
 * "secondphone" entitlement is active, it sends ActivatePlanEvent with that entitlement's product
 * id and the given plan. Otherwise it hides loading and reports the not-active message.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan
import com.revenuecat.purchases.CustomerInfo

/**
 * Checks the customer's active subscriptions and reports the result to the UI.
 */
internal class ActiveSubscriptionChecker(
    private val customerInfo: CustomerInfo,
    private val model: PlansViewModel,
    private val plan: SubscriptionPlan
) {

    suspend fun invoke() {
        if (customerInfo.activeSubscriptions.isNotEmpty()) {
            val sku = customerInfo.entitlements.active["secondphone"]?.productIdentifier
            // An active subscription without an active "secondphone" entitlement sends no event at
            // all, so any loading state is left as it was.
            if (sku != null) {
                model.getEventChannel().send(
                    PlansViewModel.UiEvent.ActivatePlanEvent(sku, plan)
                )
            }
        } else {
            model.getEventChannel().send(PlansViewModel.UiEvent.LoadingEvent(false))
            model.getEventChannel().send(
                PlansViewModel.UiEvent.SubscriptionNotActiveEvent(R.string.subscription_not_active)
            )
        }
    }
}
