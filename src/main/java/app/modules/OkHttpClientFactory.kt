/*
 * Builds the app's HTTP client with one interceptor that refuses requests while the device is
 * offline. That interceptor also carries the context from which ApiFactory reads its base URL. The
 * application context is stored there rather than the caller's, which may be short-lived.
 */
package app.modules

import android.content.Context
import android.net.ConnectivityManager
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.NoConnectivityException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object OkHttpClientFactory {
    /** The HTTP client every Api call goes through. */
    @JvmStatic
    fun provideOkHttpClient(context: Context): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ConnectivityInterceptor(context.applicationContext))
        .build()
}

/**
 * Fails a request before it is sent when the device has no network, with the app's no-internet
 * text as the message. It also hands the app context on to ApiFactory.
 */
class ConnectivityInterceptor(val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // A missing ConnectivityManager is treated the same as no active network. The exception is
        // thrown before chain.proceed, so the request never reaches the network.
        if (manager?.activeNetwork == null) throw NoConnectivityException(context.getString(R.string.no_internet))
        return chain.proceed(chain.request())
    }
}
