/*
 * Builds the Retrofit Api on top of the shared OkHttpClient, with Gson converting request and
 * response bodies.
 */
package app.modules

import com.solvetor.secondphone.R
import network.Api
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /** The base URL is the api_base_url setting, read through the context the client's interceptor holds. */
    @JvmStatic
    fun provideApi(client: OkHttpClient): Api {
        // first() throws NoSuchElementException when the client carries no
        // ConnectivityInterceptor, so the client passed in must come from OkHttpClientFactory.
        val context = client.interceptors.filterIsInstance<ConnectivityInterceptor>().first().context
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }
}
