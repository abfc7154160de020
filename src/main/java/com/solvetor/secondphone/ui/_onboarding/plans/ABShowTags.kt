/*
 * Holds three boolean flags for plan tags, each true unless overridden.
 */
package com.solvetor.secondphone.ui._onboarding.plans

data class ABShowTags(
    val showWeeklyTag: Boolean = true,
    val showMonthlyTag: Boolean = true,
    val showThreeMonthsTag: Boolean = true,
)
