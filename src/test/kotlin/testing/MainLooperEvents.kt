/*
 * Supports tests that drive flows without an activity. record collects in a coroutine on the
 * receiver's scope, so the returned list fills only as the main looper runs. idleUntil spins that
 * looper until the awaited condition holds.
 */
package testing

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** Collects [flow] on the main thread, as a screen does, into the returned list. */
fun <T> CoroutineScope.record(flow: Flow<T>): List<T> {
    val items = mutableListOf<T>()
    launch { flow.collect { items += it } }
    return items
}

/** Runs the main looper while the backend answers on other threads, until [done] holds (5 s at most). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
