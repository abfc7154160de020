/*
 * Process-wide mutable state, a credits flag and a call token, both back to their defaults when
 * the process restarts because neither is saved.
 */
package util

/** The zero-credit state shown across the tabs, and the token that places calls. */
object CreditChecker {
    /** True once the backend reports no credits left. */
    var hasNoCredits = false

    private var token = ""

    fun saveToken(callToken: String) {
        token = callToken
    }

    /** The last call token from the backend, "" before one has arrived. */
    fun callToken() = token
}
