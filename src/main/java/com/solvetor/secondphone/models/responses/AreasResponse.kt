/*
 * Pairs a list of Area with one NumberDetails object.
 */
package com.solvetor.secondphone.models.responses

data class AreasResponse(
    val areas: List<Area>,
    val number_details: NumberDetails
)
