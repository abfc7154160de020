/*
 * Checks the three kinds of Resource the repository returns, over a real HTTP round trip to a
 * backend started for each test on the port taken from the app's api_base_url. The client and Api
 * come from the app's own factories, so the request reaches the backend without any test
 * redirection. last() waits for the flow to complete and returns only its final value, so any
 * earlier emissions are ignored. The server is stopped after each test, which frees the port for
 * the next one.
 */
package network

import android.net.ConnectivityManager
import android.net.Uri
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import backend.BackendServer
import com.solvetor.secondphone.R
import com.solvetor.secondphone.api.Resource
import com.solvetor.secondphone.ui._onboarding.country.CountriesRepository
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** safeApiCall's three outcomes, through the app's own client, Api and a repository, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var repository: CountriesRepository

    @Before
    fun start() {
        server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
        repository = CountriesRepository(ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app)))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun successCarriesTheBody() = runBlocking {
        val result = repository.getAvailableCountries("A").last()
        assertTrue(result is Resource.Success)
        assertTrue(result.data!!.success)
        assertTrue(result.data!!.data.main_countries.any { it.code == "US" })
    }

    @Test
    fun httpErrorCarriesTheEnvelopesMessage() = runBlocking {
        // The backend knows no country with id 999 and answers 404 with the message asserted
        // below, so this checks that the envelope's message is what reaches the caller.
        val result = repository.getAvailableNumberTypes("999").last()
        assertTrue(result is Resource.Error)
        assertEquals("Unknown country 999", result.error)
    }

    @Test
    fun offlineGivesTheNoInternetText() = runBlocking {
        // The backend is still running, so the app's no_internet text shows that the offline state
        // decided the error, not a server answer.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val result = repository.getAvailableCountries("A").last()
        assertTrue(result is Resource.Error)
        assertEquals(app.getString(R.string.no_internet), result.error)
    }
}
