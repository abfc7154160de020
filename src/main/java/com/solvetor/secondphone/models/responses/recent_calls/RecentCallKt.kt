@file:JvmName("RecentCallKt")

package com.solvetor.secondphone.models.responses.recent_calls

/**
 * These values are compared case-sensitively against direction and status in RecentCall.
 */
const val INBOUND: String = "inbound"

const val OUTBOUND: String = "outbound"

const val COMPLETED: String = "completed"
