/*
 * Describes a subscription's state: its active flag, plan and product ids, remaining credits,
 * string timestamps and the phones it covers.
 */
package com.solvetor.secondphone.models.responses.subscription

data class SubscriptionResponse(
    val active: Boolean,
    val created_at: String,
    val expired_at: String?,
    val expires_at: String?,
    val phones: List<SubscriptionPhone>,
    val plan_id: String,
    val product_id: String,
    val remaining_credits: Int,
    val subscription_id: String,
    val subscription_type: String,
    val transaction_id: String
)
