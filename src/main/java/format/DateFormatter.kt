/*
 * Picks one of three patterns by comparing the date with the current time in the default time
 * zone.
 */
package format

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The time shown on a list row: the time of day for today, the day for this year, else the full date. */
class DateFormatter {
    fun format(date: Date): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
        val pattern = when {
            // Day of year is compared only within the same year, so 5 March of last year never
            // reads as today.
            sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) -> "HH:mm"
            sameYear -> "dd MMM"
            else -> "dd MMM yyyy"
        }
        // A new formatter on each call, so no formatter instance is shared between threads; for
        // example "05 Mar" in an English locale.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
