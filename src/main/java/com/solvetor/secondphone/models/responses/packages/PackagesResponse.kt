/*
 * Lists the credit packages on sale, with an optional store offering id.
 */
package com.solvetor.secondphone.models.responses.packages

data class PackagesResponse(
    val packages: List<TopUpPackage>,
    val offering_identifier: String?
)
