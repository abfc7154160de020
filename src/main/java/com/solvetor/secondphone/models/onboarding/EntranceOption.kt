/*
 * Holds one option's title, description, tag, country code and color codes, all as strings.
 */
package com.solvetor.secondphone.models.onboarding

data class EntranceOption(
    val containerColorCode: String,
    val countryCode: String,
    val description: String,
    val tagColorCode: String,
    val tagTitle: String,
    val title: String
)
