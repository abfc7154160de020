/*
 * Drives the app's first screens end to end under Robolectric, each test in a fresh AppRun whose
 * use block stops the backend and resets the billing flag afterwards. When the app starts an
 * activity, Robolectric's shadow application records the intent and nothing more; the helpers here
 * and in AppRun turn that record into a real activity (follow) or a checked class (nextStarted).
 * Each recorded start must therefore be consumed before the next one is awaited. Waits for backend
 * answers poll with until, while fixed idle periods are used only to show that something does not
 * happen.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.modules.DatabaseFactory
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity
import com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity
import com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity
import com.solvetor.secondphone.ui.limited_messaging.LimitedMessagingActivity
import com.solvetor.secondphone.ui.splash.StartActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import testing.visibleTexts
import util.AppPreferences
import utils.DeviceContactsLoaderTest

/** J1 start, J2 entrance, J3 select country, J8 limited messaging, each from the launcher. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /** The launcher, and the screen it leads to (the cast fails on any other). */
    private fun AppRun.entrance(): EntranceActivity {
        // The package manager's launch intent makes the manifest's launcher activity the one that
        // starts, so the test follows the same entry point as the device; the !! fails the test if
        // the manifest declares none.
        launch<StartActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // peekNextStartedActivity leaves the recorded intent in place, so follow on the next line
        // can consume it.
        until { shadowOf(app).peekNextStartedActivity() != null }
        return follow()!!
    }

    /** A subscription bought through the billing, which a test has set to answer paid. */
    private fun AppRun.subscribe(activity: Activity) {
        // The flag stays set for the rest of the run, because only AppRun.close resets it, so
        // later purchases in the same test also succeed.
        Purchases.sharedInstance.setStoreAnswersPaid(true)
        // Offerings arrive through a callback, so the purchase is issued inside it;
        // availablePackages[1] is the second package of the offering keyed "plans", and the !!
        // fails the test when that offering is missing.
        Purchases.sharedInstance.getOfferingsWith { offerings ->
            val params = PurchaseParams.Builder(activity, offerings["plans"]!!.availablePackages[1]).build()
            // The purchase's result is ignored; its effect is checked through the screens that
            // follow.
            Purchases.sharedInstance.purchaseWith(params) { _, _ -> }
        }
        // The default 300 ms of looper time lets the billing callbacks, and any backend calls they
        // cause, finish before the caller goes on.
        idle()
    }

    /**
     * findViewById gives null for an id missing from the layout; the !! makes that an immediate
     * failure at the call site.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    private fun Activity.clickRow(list: Int, position: Int) {
        val recycler = view<RecyclerView>(list)
        // Measuring and laying out by hand makes the RecyclerView bind its rows now, and the
        // 5000-pixel height leaves room for rows further down the list, such as position 3 after
        // see-all.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 5000)
        // The !! fails when the position has no bound row, for example when it lies beyond the
        // adapter's items.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Unlike peek, nextStartedActivity removes the recorded intent, so a later wait sees only
     * newer starts; null means nothing was started.
     */
    private fun AppRun.nextStarted(): Class<*>? =
        shadowOf(app).nextStartedActivity?.component?.className?.let { Class.forName(it) }

    @Test
    fun j1StartUnlocksSyncsContactsAndRoutesByBillingAndNotification() {
        AppRun().use { run ->
            Robolectric.setupContentProvider(DeviceContactsLoaderTest.DeviceContacts::class.java, ContactsContract.AUTHORITY)
            // The fake contacts provider is registered under the contacts authority and
            // READ_CONTACTS is granted, so the start's contact sync can read the two fake contacts
            // checked below.
            shadowOf(run.app).grantPermissions(Manifest.permission.READ_CONTACTS)
            // A shadow that reports a usable sensor, together with the preference, makes the start
            // hold at its unlock button instead of routing.
            Shadow.extract<ShadowBiometricManager>(run.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
            AppPreferences.biometricEnabled = true

            // The start waits for the biometric check, then sends a user without a subscription to the entrance
            val start = run.launch<StartActivity>(run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!)
            // A second of looper time with no recorded start shows that the lock holds without any
            // user action.
            run.idle(1_000)
            assertNull(shadowOf(run.app).peekNextStartedActivity())
            // The click opens a biometric prompt once the looper runs; the shadow then ends that
            // session as a successful authentication, which releases the routing.
            start.view<View>(R.id.unlock_btn).performClick()
            run.idle()
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            run.until { shadowOf(run.app).peekNextStartedActivity() != null }
            val entrance = run.follow<EntranceActivity>()!!
            // The app's Room database is read directly on the test thread; the names are sorted so
            // the check does not depend on insertion order.
            val stored = runBlocking { DatabaseFactory.provideDatabase(run.app).contactDao().getAll() }
            assertEquals(listOf("Ann", "Bob"), stored.map { it.name }.sorted())

            // A message notification's intent naming settings, for a subscribed user
            AppPreferences.biometricEnabled = false
            run.subscribe(entrance)
            // The extras carry a number and a notification type; with "settings" and a subscribed
            // user, the start opens the main screen on its settings tab.
            val fromNotification = Intent(run.app, StartActivity::class.java)
                .putExtra("NUMBER", "+12125550100").putExtra("NOTIFICATION_TYPE", "settings")
            run.launch<StartActivity>(fromNotification)
            run.until { shadowOf(run.app).peekNextStartedActivity() != null }
            val main = run.follow<MainActivity>()!!
            // Both the selected tab and the pager page are checked, because the page is what the
            // user sees; the settings page has index 4, the fifth.
            assertEquals(R.id.nav_settings, main.view<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
            assertEquals(4, main.view<ViewPager2>(R.id.pager).currentItem)
        }
    }

    @Test
    fun j2EntranceListsConfigOptionsAndOpensTheCase() {
        AppRun().use { run ->
            val entrance = run.entrance()
            // visibleTexts skips hidden views, so both labels must actually be on screen, not
            // merely held by the adapter.
            assertTrue(entrance.visibleTexts().containsAll(listOf("United States", "United Kingdom and more")))
            // The demo dialog is off in the shipped config: tapping the title opens nothing
            entrance.view<View>(R.id.title).performClick()
            // Robolectric clears the latest dialog between tests, so null here means the click
            // opened no dialog.
            assertNull(ShadowDialog.getLatestDialog())

            // Clicking the second option records the next start, marks the app's settings as
            // international and finishes the entrance, as the checks below confirm.
            entrance.clickRow(R.id.options, 1)
            // No wait is needed, because the click records the start at once; this call also
            // consumes it.
            val next = shadowOf(run.app).nextStartedActivity
            assertEquals(SelectCountryActivity::class.java.name, next.component!!.className)
            // The same case value "A" is the one SafeApiCallTest passes to getAvailableCountries.
            assertEquals("A", next.getStringExtra("ON_BOARDING_CASE"))
            assertTrue(AndroidApp.settings.isInternational())
            assertTrue(entrance.isFinishing)
        }
    }

    @Test
    fun j3SelectCountryListsSeesAllRestoresAndOpensTheNextStep() {
        AppRun().use { run ->
            val entrance = run.entrance()
            entrance.clickRow(R.id.options, 0)
            // The first option also leads to country selection.
            val countries = run.follow<SelectCountryActivity>()!!
            // The list is filled from the backend asynchronously, so the checks wait until one
            // expected name is shown.
            run.until { countries.visibleTexts().contains("Canada") }
            assertTrue(countries.visibleTexts().containsAll(listOf("United States", "Canada", "United Kingdom")))
            // A country that is not in the first list is absent until see-all is pressed.
            assertFalse(countries.visibleTexts().contains("Germany"))
            assertFalse(countries.view<View>(R.id.banner_lyt).isShown)

            countries.view<View>(R.id.restore_purchases_btn).performClick()
            // A restore that finds no purchases makes the screen show this text; its answer
            // arrives asynchronously, hence the wait.
            run.until { countries.visibleTexts().contains(run.app.getString(R.string.no_available_subscriptions)) }

            countries.clickRow(R.id.countries, 0)
            run.until { shadowOf(run.app).peekNextStartedActivity() != null }
            // nextStarted consumes this intent, so the wait on peek after see-all can only be
            // satisfied by the new start.
            assertEquals(NumberTypeActivity::class.java, run.nextStarted())

            countries.view<View>(R.id.see_all_countries_btn).performClick()
            run.idle()
            assertEquals(run.app.getString(R.string.all_countries), countries.view<CollapsingToolbarLayout>(R.id.ctl).title)
            // After see-all the same RecyclerView holds the full list, whose five entries come
            // from the backend's data.
            assertEquals(5, countries.view<RecyclerView>(R.id.countries).adapter!!.itemCount)
            countries.clickRow(R.id.countries, 3)
            run.until { shadowOf(run.app).peekNextStartedActivity() != null }
            // The country at position 3 of the full list leads to number selection rather than to
            // number types.
            assertEquals(SelectNumberActivity::class.java, run.nextStarted())
        }
    }

    @Test
    fun j8LimitedMessagingClosesToNumberTypesOrOpensOnboarding() {
        AppRun().use { run ->
            val entrance = run.entrance()
            // Subscribing first makes the first country lead to limited messaging, which the
            // follow cast below checks, instead of to number types.
            run.subscribe(entrance)
            entrance.clickRow(R.id.options, 0)
            val countries = run.follow<SelectCountryActivity>()!!
            run.until { countries.visibleTexts().contains("Canada") }

            countries.clickRow(R.id.countries, 0)
            run.until { shadowOf(run.app).peekNextStartedActivity() != null }
            // The intent is kept because receiveResult must be given the same intent that the
            // country screen started for a result.
            val request = shadowOf(run.app).peekNextStartedActivity()
            val limited = run.follow<LimitedMessagingActivity>()!!
            limited.view<View>(R.id.messaging_number).performClick()
            // The messaging-number choice starts country selection again.
            assertEquals(SelectCountryActivity::class.java, run.nextStarted())

            limited.view<View>(R.id.us_number).performClick()
            // The US-number choice finishes limited messaging with RESULT_OK, which is then handed
            // back by hand below.
            assertEquals(Activity.RESULT_OK, shadowOf(limited).resultCode)
            // the country list was recreated (a rotation) while limited messaging was open
            shadowOf(run.recreate(countries)).receiveResult(request, shadowOf(limited).resultCode, null)
            run.idle()
            assertEquals(NumberTypeActivity::class.java, run.nextStarted())
        }
    }
}
