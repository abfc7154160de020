/*
 * Serves string settings from a bundled XML resource, parsed on first use and then kept for the
 * life of the process. getString and fetchRemoteConfig read the same map, and fetchRemoteConfig
 * calls back synchronously on the caller's thread.
 */
package services

import android.content.res.XmlResourceParser
import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.R

/**
 * The app's remote settings (layouts to show, A/B variants, rate and banner switches). Their values
 * ship in res/xml/remote_config_defaults.xml as key / value entries.
 */
object RemoteConfig {
    private val values: Map<String, String> by lazy { readDefaults() }

    /** The value of [key], "" when there is none. */
    fun getString(key: String): String = values[key] ?: ""

    /** Hands every value to [onFetched]; an empty map means none could be read. */
    fun fetchRemoteConfig(onFetched: (HashMap<String, String>) -> Unit) {
        // Hands over a copy, so the callback can change the map without touching the cached
        // values.
        onFetched(HashMap(values))
    }

    private fun readDefaults(): Map<String, String> {
        val map = HashMap<String, String>()
        AndroidApp.appContext.resources.getXml(R.xml.remote_config_defaults).use { parser ->
            var key: String? = null
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                // Only start tags matter. A key tag sets the pending key and the next value tag
                // stores under it, so a value before any key is dropped and a repeated key keeps
                // its last value.
                if (parser.eventType != XmlResourceParser.START_TAG) continue
                when (parser.name) {
                    "key" -> key = parser.nextText()
                    "value" -> key?.let { map[it] = parser.nextText() }
                }
            }
        }
        return map
    }
}
