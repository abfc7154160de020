/*
 * Immutable value describing a number: whether it came from a pool, its type and country ids as
 * strings, and offer text.
 */
package com.solvetor.secondphone.models.responses

data class NumberDetails(
        val is_from_pool: Boolean,
        val number: String,
        val phone_type_id: String,
        val country_id: String,
        val offer_text: String
)
