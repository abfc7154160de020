package testing

import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * The ViewModels' coroutines resume on the main looper, which Robolectric runs only when asked:
 * runs it until [done] holds, for at most five seconds.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The first value of [flow] that [match] takes, collected on the main thread as a screen collects it. */
fun <T> nextOf(flow: Flow<T>, match: (T) -> Boolean = { true }): T {
    var value: T? = null
    MainScope().launch { value = flow.first(match) }
    waitUntil { value != null }
    return value!!
}
