/*
 * Holds one phone type record with its numeric id, type text and string timestamps.
 */
package com.solvetor.secondphone.models.responses

data class PhoneType(
    val created_at: String,
    val deleted_at: Any,
    val id: Int,
    val type: String,
    val updated_at: String
)
