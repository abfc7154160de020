/*
 * Holds one plan type record with its numeric id, type text and string timestamps.
 */
package com.solvetor.secondphone.models.responses

data class PlanType(
    val created_at: String,
    val id: Int,
    val type: String,
    val updated_at: String
)
