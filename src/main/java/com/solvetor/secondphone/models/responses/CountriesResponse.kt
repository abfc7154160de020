/*
 * Splits countries into a main list and an other list, both of Country.
 */
package com.solvetor.secondphone.models.responses

data class CountriesResponse(
    val main_countries: List<Country>,
    val other_countries: List<Country>
)
