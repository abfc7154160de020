/*
 * Writes debug and error lines to Android's Log; a caller may pass its own tag, as Analytics does.
 */
package logging

import android.util.Log

/** The app's log: debug lines and errors, under one tag unless the caller names another. */
object Logger {
    private const val TAG = "SecondPhone"

    fun log(message: String, tag: String = TAG) {
        Log.d(tag, message)
    }

    fun error(message: String, tag: String = TAG) {
        Log.e(tag, message)
    }
}
