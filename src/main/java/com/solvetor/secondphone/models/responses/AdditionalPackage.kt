/*
 * Describes a package with credits, a string price, product_id, os_type and a best_value flag.
 */
package com.solvetor.secondphone.models.responses

data class AdditionalPackage(
    val best_value: Boolean,
    val credits: Int,
    val description: String,
    val id: String,
    val name: String,
    val os_type: Int,
    val price: String,
    val product_id: String
)
