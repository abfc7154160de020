/*
 * Holds the default line's id and number, its optional name and its area.
 */
package com.solvetor.secondphone.models.responses.settings

data class SettingsPhone(
    val id: String,
    val number: String,
    val name: String?,
    val area_id: String?,
    val area_name: String?
)
