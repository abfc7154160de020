/*
 * Reports whether a call can be made, its price in money and credits, and remaining minutes.
 */
package com.solvetor.secondphone.models.responses

data class CallStatus(
    val call_price: Double,
    val call_price_credits: Int,
    val can_make_call: Boolean,
    val error_message: String?,
    val has_voice_capability: Boolean,
    val remaining_minutes: Int,
    val user_remaining_credits: Int
)
