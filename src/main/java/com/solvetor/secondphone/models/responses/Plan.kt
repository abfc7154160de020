/*
 * Describes one plan, keeping each nested Country, PhoneType and PlanType object alongside its
 * separate id field.
 */
package com.solvetor.secondphone.models.responses

/**
 * Id fields differ in type: id and country_id are Strings, while phone_type_id and plan_type_id
 * are Ints, and price is also a String.
 */
data class Plan(
    val ab_parameter: String,
    val country: Country,
    val country_id: String,
    val created_at: String,
    val credits: Int,
    val current: Boolean,
    val deleted_at: Any,
    val description: String,
    val duration: Int,
    val has_free_trial: Boolean,
    val id: String,
    val is_favorite: Boolean,
    val lines: Int,
    val name: String,
    val offering_identifier: String,
    val onboarding: Boolean,
    val os_type: Int,
    val phone_type: PhoneType,
    val phone_type_id: Int,
    val plan_type: PlanType,
    val plan_type_description: String,
    val plan_type_id: Int,
    val price: String,
    val product_id: String,
    val updated_at: String
)
