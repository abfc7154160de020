package com.solvetor.secondphone.models.responses.settings

/**
 * One thing a subscribed line can do, e.g. "SMS" or "Voice".
 */
data class SubscriptionPhoneCapability(
    val name: String
)
