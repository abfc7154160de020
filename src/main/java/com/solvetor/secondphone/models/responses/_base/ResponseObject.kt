package com.solvetor.secondphone.models.responses._base

/**
 * The backend's envelope around one object. data is read only when success is true; otherwise
 * message tells why, and code tells what kind of refusal it was (40: the line may not do this).
 */
data class ResponseObject<T>(
    val success: Boolean,
    val message: String,
    val data: T,
    val code: Int = 0
)
