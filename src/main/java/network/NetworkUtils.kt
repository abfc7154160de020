/*
 * Reports connectivity through the deprecated activeNetworkInfo, hence the suppression; no active
 * network counts as offline.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import com.solvetor.secondphone.AndroidApp

object NetworkUtils {
    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val manager = AndroidApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
