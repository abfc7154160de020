package com.solvetor.secondphone.models.responses.manage_plans

import com.revenuecat.purchases.Package

/**
 * A plan the user can switch to; subscribed marks the current one, whose renews_at is set.
 * revenueCatPackage is attached by the app from the store offering with the same product_id.
 */
data class Plan(
    val id: String,
    val plan_type: String,
    val description: String,
    val product_id: String,
    val renews_at: String?,
    val subscribed: Boolean,
    var revenueCatPackage: Package? = null
)
