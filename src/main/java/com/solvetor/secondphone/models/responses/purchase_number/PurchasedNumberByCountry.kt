/*
 * Groups one country's purchased numbers with its flag, line count, phone type, and offering and
 * downgrade identifiers.
 */
package com.solvetor.secondphone.models.responses.purchase_number

data class PurchasedNumberByCountry(
    val id: String,
    val country: String,
    val country_flag: String,
    val lines: Int,
    val phone_type: String,
    val offering_identifier: String,
    val downgrade_to_product_id: String,
    val phones: List<PurchasedNumber>
)
