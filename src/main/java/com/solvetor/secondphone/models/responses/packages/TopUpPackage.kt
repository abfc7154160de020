package com.solvetor.secondphone.models.responses.packages

import com.revenuecat.purchases.Package

/**
 * A credit package; revenueCatPackage is attached by the app from the store offering with the
 * same product_id.
 */
data class TopUpPackage(
    val id: String,
    val name: String,
    val credits: Int,
    val best_value: Boolean,
    val product_id: String,
    var revenueCatPackage: Package? = null
)
