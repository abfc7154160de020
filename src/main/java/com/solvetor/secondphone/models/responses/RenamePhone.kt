package com.solvetor.secondphone.models.responses

/**
 * The renamed line: its id and its new name.
 */
data class RenamePhone(
    val id: String,
    val name: String
)
