package com.solvetor.secondphone.models.responses.delete_number

/**
 * The released line and how many lines the account keeps.
 */
data class DeleteNumber(
    val id: String,
    val number: String,
    val remaining_lines: Int
)
