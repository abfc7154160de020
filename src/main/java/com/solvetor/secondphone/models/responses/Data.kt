/*
 * Immutable value holding a phone number with its country, phone type, free-trial flag and offered
 * plans.
 */
package com.solvetor.secondphone.models.responses

data class Data(
    val country_code: String,
    val country_id: String,
    val country_name: String,
    val has_used_free_trial: Boolean,
    val phone: String,
    val phone_type: String,
    val phone_type_id: Int,
    val plans: List<Plan>
)
