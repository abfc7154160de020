/*
 * Describes the subscribed plan: its type, line count, country and phone type.
 */
package com.solvetor.secondphone.models.responses.settings

data class SettingsSubscriptionPlan(
    val plan_type: String,
    val lines: Int,
    val country: String,
    val country_id: String,
    val phone_type: String,
    val phone_type_id: Int
)
