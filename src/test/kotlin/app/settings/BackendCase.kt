/*
 * Base class for the settings tests. Each instance gets its own StubBackend and exposes its
 * database and Api, and the backend is stopped after every test. Helpers subscribe a line, read
 * the remaining credits from the backend's settings, buy a package through Purchases, and collect
 * a flow while turning the main looper. The After step also sets the store's paid answer back to
 * false, so a test that switched it on cannot leak into the next one.
 */
package app.settings

import android.app.Activity
import android.os.Looper
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseWith
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/**
 * The settings area's tests: the stub backend on the configured port, an in-memory database, the
 * app's own Api, and the ViewModels' events run through the main looper.
 */
abstract class BackendCase {
    protected val app = RuntimeEnvironment.getApplication()
    private val backend = StubBackend()
    protected val db: AppDatabase = backend.db
    protected val api = backend.api

    @After
    fun stopBackend() {
        backend.stop()
        Purchases.sharedInstance.setStoreAnswersPaid(false)
    }

    /** Subscribes the user to the weekly plan (50 credits) with a New York line; gives the line's id. */
    protected fun subscribe(): String = backend.subscribe("US-1-weekly").id

    /**
     * Asks the backend each time, so the value reflects any calls made since subscribing.
     */
    protected fun credits() = runBlocking { api.getSettings().data.subscription.remaining_credits }

    /** Collects this flow while [start] runs and the main looper turns, until [done] holds (10 s at most). */
    protected fun <T> Flow<T>.collectUntil(start: () -> Unit, done: (List<T>) -> Boolean): List<T> {
        val seen = mutableListOf<T>()
        // Collection starts before start() runs, so values emitted at once are not missed. The
        // loop idles the main looper, where Dispatchers.Main runs under Robolectric. The list is
        // returned even if done never holds, so callers must assert on what actually arrived.
        val job = CoroutineScope(Dispatchers.Main).launch { collect { seen += it } }
        start()
        val end = System.currentTimeMillis() + 10_000
        while (!done(seen) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        job.cancel()
        return seen
    }

    /** Buys [pack] at the billing stand-in, as the screens do. */
    protected fun purchase(pack: Package, onError: (PurchasesError) -> Unit = {}, onSuccess: (StoreTransaction) -> Unit = {}) {
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(Robolectric.buildActivity(Activity::class.java).get(), pack).build(),
            onError = { error, _ -> onError(error) },
            onSuccess = { transaction, _ -> onSuccess(transaction!!) }
        )
        // Idling the main looper runs the callbacks posted there before this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
