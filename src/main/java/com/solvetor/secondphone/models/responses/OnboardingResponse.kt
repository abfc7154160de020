/*
 * Carries the onboarding reply: the phone number with its type and country, the free-trial status,
 * and the SubscriptionPlan list to offer.
 */
package com.solvetor.secondphone.models.responses

import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan

/**
 * offering_identifier and offer_text may be null, while plans is required but may be empty.
 */
data class OnboardingResponse(
    val phone: String,
    val phone_type_id: Int,
    val phone_type: String,
    val country_id: String,
    val country_code: String,
    val country_name: String,
    val has_used_free_trial: Boolean,
    val offering_identifier: String?,
    val is_from_pool: Boolean,
    val offer_text: String?,
    val plans: List<SubscriptionPlan>
)
