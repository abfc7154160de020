package com.solvetor.secondphone.models.responses

/**
 * The line that is now the default for texts and calls.
 */
data class SelectPhone(
    val id: String,
    val number: String
)
