/*
 * Enumerates four call kinds, with ERROR listed beside incoming, missed and outgoing.
 */
package com.solvetor.secondphone.models.responses.recent_calls

enum class TYPE {
    INCOMING,
    MISSED,
    OUTGOING,
    ERROR
}
