/*
 * A flow helper used by several test classes to read a ViewModel's events until a chosen one
 * arrives.
 */
package com.solvetor.secondphone.ui._onboarding

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * Collects a ViewModel's events on the main thread, running the main looper (where the ViewModel's
 * coroutines and the billing callbacks run) until [last] holds for one (10 s at most); returns them
 * in order.
 */
fun <T> Flow<T>.collectUntil(last: (T) -> Boolean): List<T> {
    val events = mutableListOf<T>()
    // On the main thread, Main.immediate starts collecting at once, so values emitted before the
    // loop are kept. Each event is added before `last` is tested, so the matching event is the
    // list's final element, and collectUntil { true } yields just the first value.
    val job = CoroutineScope(Dispatchers.Main.immediate).launch {
        collect {
            events += it
            if (last(it)) cancel()
        }
    }
    val deadline = System.currentTimeMillis() + 10_000
    while (job.isActive && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    job.cancel()
    return events
}
