/*
 * Gives repository and DAO tests what AppRun gives screens, without any activity: the backend on
 * the app's port, an Api from the app's factories, a database held in memory, and a main-thread
 * scope. stop must be called after each use to cancel collectors, free the port and close the
 * database.
 */
package testing

import android.net.Uri
import androidx.room.Room
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import backend.BackendServer
import com.solvetor.secondphone.R
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** The stub backend on the app's api_base_url port, the app's own Api, an in-memory database, and a main-thread scope. */
class StubBackend {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
    val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    val api = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))
    val scope = MainScope()

    /** Subscribes to [plan] with a New York number; the new line. */
    fun subscribe(plan: String) =
        runBlocking { api.subscribe(plan, "GPA.1", "GPA.1", "purchase-1", "+12125550123", "us-212") }.data.phones.single()

    fun stop() {
        scope.cancel()
        server.stop()
        db.close()
    }
}
