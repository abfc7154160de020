/*
 * Wraps a list of EntranceOption under a single data field.
 */
package com.solvetor.secondphone.models.onboarding

data class EntranceOptions(
    val data: List<EntranceOption>
)
