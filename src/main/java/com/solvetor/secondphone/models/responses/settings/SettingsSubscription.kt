package com.solvetor.secondphone.models.responses.settings

/**
 * expired_at is set once the subscription has ended.
 */
data class SettingsSubscription(
    val remaining_credits: Int,
    val expires_at: String?,
    val expired_at: String?,
    val human_readable_description: String?
)
