/*
 * Holds one phone number attached to a subscription, with its capabilities and timestamps kept as
 * strings. area_id, name and released_at may be null.
 */
package com.solvetor.secondphone.models.responses.subscription

import com.solvetor.secondphone.models.responses.settings.SubscriptionPhoneCapability

data class SubscriptionPhone(
    val area_id: String?,
    val capabilities: List<SubscriptionPhoneCapability>,
    val country_id: String,
    val created_at: String,
    val current: Boolean,
    val friendly_name: String,
    val id: String,
    val name: String?,
    val number: String,
    val phone_type_id: Int,
    val released_at: String?,
    val sid: String
)
