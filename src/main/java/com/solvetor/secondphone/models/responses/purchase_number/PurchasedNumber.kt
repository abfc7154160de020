/*
 * Holds one purchased phone number with its display names, type and current flag.
 */
package com.solvetor.secondphone.models.responses.purchase_number

data class PurchasedNumber(
    val current: Boolean,
    val friendly_name: String,
    val id: String,
    val name: String,
    val number: String,
    val type: String
)
