package com.solvetor.secondphone.models.responses.settings

/**
 * The account as the settings tab shows it; phone is the default line, null when there is none.
 */
data class Settings(
    val plan: SettingsSubscriptionPlan,
    val subscription: SettingsSubscription,
    val phone: SettingsPhone?
)
