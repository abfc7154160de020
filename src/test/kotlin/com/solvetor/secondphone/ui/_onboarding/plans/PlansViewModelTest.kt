/*
 * Tests PlansViewModel and PlansRepository against a BackendServer on the configured port, an
 * in-memory Room database and Purchases.sharedInstance, whose store answer is switched between
 * unpaid and paid. Each test loads the US plans first, since selecting and buying need plans that
 * carry store packages. A purchase goes through purchaseWith, as the plans screen does. The
 * resulting order id and token are then passed to the ViewModel, which reports back through its
 * events flow.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import backend.BackendServer
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseWith
import com.solvetor.secondphone.R
import com.solvetor.secondphone.db.AppDatabase
import com.solvetor.secondphone.ui._onboarding.collectUntil
import com.solvetor.secondphone.ui._onboarding.plans.PlansViewModel.UiEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** PlansViewModel and PlansRepository against the stub backend and the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlansViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
    private val api = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))
    /**
     * A fresh database per test, closed in stop, so stored lines never carry over between tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    private val viewModel = PlansViewModel(PlansRepository(api, db))

    @After
    fun stop() {
        // Resets the paid store answer that aPaidPurchaseSubscribesTheNumberAndTheLinesAreStored
        // switches on.
        Purchases.sharedInstance.setStoreAnswersPaid(false)
        server.stop()
        db.close()
    }

    /** Case B / C: the plans for the US and the number offered with them. */
    private fun loadUsPlans(): List<UiEvent> {
        viewModel.getAbPlansCountryCode("A", "US")
        // OnboardingLoadedEvent arrives before PlansLoadedEvent, so callers find both in the list
        // returned here.
        return viewModel.events.collectUntil { it is UiEvent.PlansLoadedEvent }
    }

    /** What PlansFragment does with a plan's store package. */
    private fun buy(pkg: Package, oldProductId: String? = null): StoreTransaction {
        var bought: StoreTransaction? = null
        // oldProductId is set only for an upgrade; null builds a plain purchase.
        val params = PurchaseParams.Builder(Robolectric.buildActivity(Activity::class.java).get(), pkg).oldProductId(oldProductId).build()
        Purchases.sharedInstance.purchaseWith(params, onError = { error, _ -> fail(error.message) }) { transaction, _ -> bought = transaction }
        // Idling runs the purchase callbacks. The error callback fails the test, and bought!!
        // fails if no success arrived by then.
        shadowOf(Looper.getMainLooper()).idle()
        return bought!!
    }

    @Test
    fun eachCaseLoadsItsPlansWithTheirStorePackages() {
        val events = loadUsPlans()
        val offered = events.filterIsInstance<UiEvent.OnboardingLoadedEvent>().single()
        assertEquals("+12125550100", offered.number)
        assertTrue(offered.isActive)
        val plans = (events.last() as UiEvent.PlansLoadedEvent).plans
        assertEquals(listOf("US-1-weekly", "US-1-monthly", "US-1-three_months", "US-1-yearly"), plans.map { it.id })
        // Every plan must carry the store package whose product id equals its product_id, since
        // buy() purchases that package.
        assertTrue(plans.all { it.revenueCatPackage?.product?.id == it.product_id })
        // The default selection is the monthly plan, not the first plan in the list.
        assertEquals("US-1-monthly", viewModel.getSelectedPlan()?.id)

        // Reloading on the same ViewModel replaces its plans; each later load is checked only by
        // its first plan id.
        viewModel.getAbPlansCountryID("A", "3")
        val byCountryId = viewModel.events.collectUntil { it is UiEvent.PlansLoadedEvent }.last() as UiEvent.PlansLoadedEvent
        assertEquals("GB-1-weekly", byCountryId.plans.first().id)

        viewModel.getAbPlans("A", "2", 2, 0, false)
        val forNumber = viewModel.events.collectUntil { it is UiEvent.PlansLoadedEvent }.last() as UiEvent.PlansLoadedEvent
        assertEquals("CA-2-weekly", forNumber.plans.first().id)
    }

    @Test
    fun unpaidBillingEndsInSubscriptionNotActive() {
        loadUsPlans()
        // No paid answer is set in this test, so the default unpaid store answer drives the
        // result.
        viewModel.activateSubscriptionPlan(viewModel.getSelectedPlan()!!)
        val events = viewModel.events.collectUntil { it is UiEvent.SubscriptionNotActiveEvent }
        assertEquals(R.string.subscription_not_active, (events.last() as UiEvent.SubscriptionNotActiveEvent).resId)
        assertTrue(events.filterIsInstance<UiEvent.LoadingEvent>().all { !it.isLoading })
    }

    @Test
    fun aPaidPurchaseSubscribesTheNumberAndTheLinesAreStored() {
        Purchases.sharedInstance.setStoreAnswersPaid(true)
        val number = loadUsPlans().filterIsInstance<UiEvent.OnboardingLoadedEvent>().single().number
        val monthly = viewModel.getSelectedPlan()!!
        val purchase = buy(monthly.revenueCatPackage!!)

        // The trailing null passes no area for the first line, unlike the upgrade below, which
        // passes us-415.
        viewModel.purchaseSubscription(monthly.id, purchase.orderId!!, purchase.purchaseToken, number, null)
        val subscribed = viewModel.events.collectUntil { it is UiEvent.SubscriptionEvent }.last() as UiEvent.SubscriptionEvent
        assertEquals(listOf(number), subscribed.data.phones.map { it.number })
        assertEquals(listOf(number), runBlocking { api.getPurchasedNumbers(1) }.data.single().phones.map { it.number })

        // A second line: the store subscription is upgraded, then the backend adds the line and both are stored
        val yearly = viewModel.getPlans().last()
        viewModel.activateSubscriptionPlan(yearly)
        val activate = viewModel.events.collectUntil { it is UiEvent.ActivatePlanEvent }.last() as UiEvent.ActivatePlanEvent
        // The product currently subscribed becomes oldProductId, so the yearly purchase replaces
        // the monthly store subscription.
        assertEquals("secondphone.monthly", activate.sku)
        val upgrade = buy(yearly.revenueCatPackage!!, oldProductId = activate.sku)
        viewModel.upgradeSubscription(yearly.id, upgrade.orderId!!, upgrade.purchaseToken, "+14155550199", "us-415")
        // NumberIdEvent ends the upgrade flow; only after it must both lines be in the database.
        viewModel.events.collectUntil { it is UiEvent.NumberIdEvent }
        val stored = runBlocking { db.purchasedNumberDao().observeAll().first() }
        assertEquals(setOf(number, "+14155550199"), stored.map { it.number }.toSet())
    }
}
