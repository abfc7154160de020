/*
 * Holds one onboarding subscription plan: the assigned phone and its country, the plan credits,
 * and the plan, product and offering identifiers.
 */
package com.solvetor.secondphone.models.responses

import com.revenuecat.purchases.Package

/**
 * Only revenueCatPackage is a nullable var, so a RevenueCat Package can be attached after the plan
 * is built.
 */
data class OnBoardingPlan(
    val country_code: String,
    val country_id: String,
    val country_name: String,
    val credits: Int,
    val offering_identifier: String,
    val phone: String,
    val phone_type: String,
    val phone_type_id: Int,
    val plan_description: String?,
    val plan_id: String,
    val plan_name: String,
    val plan_type: String,
    val product_id: String,
    val has_free_trial: Boolean,
    var revenueCatPackage: Package?
)
