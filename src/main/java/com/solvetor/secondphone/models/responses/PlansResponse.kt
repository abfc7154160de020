/*
 * Wraps a list of SubscriptionPlan values with an offering identifier that may be null.
 */
package com.solvetor.secondphone.models.responses

import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan

data class PlansResponse(
    val plans: List<SubscriptionPlan>,
    val offering_identifier: String?,
)
