/*
 * Groups one country's lines and plans, and derives the current plan and its store product id from
 * plans.
 */
package com.solvetor.secondphone.models.responses.manage_plans

/**
 * The user's subscription in one country: its lines as "number • type" and the plans to choose
 * from, one of them subscribed.
 */
data class PlansByCountry(
    val country: String,
    val country_flag: String,
    val phones: List<String>,
    val offering_identifier: String?,
    val plans: List<Plan>
) {
    /**
     * first throws NoSuchElementException when no plan is subscribed.
     */
    val subscribedPlan: Plan
        get() = plans.first { it.subscribed }

    val subscribedSKU: String
        get() = subscribedPlan.product_id
}
