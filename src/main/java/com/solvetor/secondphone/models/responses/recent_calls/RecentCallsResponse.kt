/*
 * Carries a recent-calls reply: two account flags (credits, custom review prompt) and the list of
 * calls.
 */
package com.solvetor.secondphone.models.responses.recent_calls

data class RecentCallsResponse(
    val has_credits: Boolean,
    val should_display_custom_review: Boolean,
    val calls: List<RecentCall>
)
