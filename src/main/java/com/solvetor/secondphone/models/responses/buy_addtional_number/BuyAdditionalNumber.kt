/*
 * Mirrors the nested response body: an outer object whose numbers field holds the by_phone list of
 * PurchasedNumberByCountry groups.
 */
package com.solvetor.secondphone.models.responses.buy_addtional_number

import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry

/**
 * After an extra line is bought, numbers.by_phone lists all of the user's lines by country.
 */
data class BuyAdditionalNumber(
    val numbers: Numbers
) {
    data class Numbers(val by_phone: List<PurchasedNumberByCountry>)
}
