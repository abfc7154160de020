/*
 * Holds a list of available phone numbers together with one NumberDetails value.
 */
package com.solvetor.secondphone.models.responses

data class PhoneNumbersResponse(
    val availableNumbers: List<PhoneNumber>,
    val number_details: NumberDetails
)
