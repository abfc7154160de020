package com.solvetor.secondphone.models.responses._base

/**
 * The backend's envelope around a list. data is read only when success is true; otherwise message
 * tells why.
 */
data class ResponseList<T>(
    val success: Boolean,
    val message: String,
    val data: List<T>
)
