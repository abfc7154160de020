/*
 * Drives the account screens end to end under Robolectric inside an AppRun, whose follow, until
 * and idle step the app. settingsTab prepares a subscriber at the backend and at the store, then
 * opens the main page on the settings tab. Each test then clicks rows and either follows the
 * activity they start (openRow) or only inspects the intent (clickOpens). Store answers are
 * flipped with setStoreAnswersPaid between steps, so the paid and unpaid paths of the same screen
 * are both covered. List rows are reached through item, which forces a layout first.
 */
package jobs

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import app.navigation.ActivityNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.manage_numbers.CountryObject
import com.solvetor.secondphone.models.manage_numbers.NumberObject
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity
import com.solvetor.secondphone.ui._onboarding.plans.PlansActivity
import com.solvetor.secondphone.ui.manage_plans.ManagePlansActivity
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersActivity
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersAdapter
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersSheet
import com.solvetor.secondphone.ui.packages.PackagesActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The account screens (J19..J22), from the settings tab of the main page as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * A subscriber to the weekly plan with a New York line (and a Toronto line when [twoLines]), at the backend and
     * at the store (which then answers paid), on the settings tab.
     */
    private fun AppRun.settingsTab(twoLines: Boolean = false): MainActivity {
        // The lines are created at the backend before any screen opens, so the first load already
        // sees them.
        val api = api()
        runBlocking {
            api.subscribe("US-1-weekly", "GPA.1", "GPA.1", "token-1", "+12125550123", "us-212")
            if (twoLines) api.buyAdditionalNumber("CA-2-weekly", "GPA.2", "token-2", "GPA.2", "+14165550199", "ca-416")
        }
        // Leaves the store holding the weekly subscription and answering paid.
        buyWeeklyAtTheStore()
        // A throwaway Activity serves only as the navigator's starting context; follow then
        // launches the MainActivity it started.
        ActivityNavigator(Robolectric.buildActivity(Activity::class.java).get()).openMainPage(R.id.nav_messages, null)
        val main = follow<MainActivity>()!!
        main.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.nav_settings
        // A balance of 50, the subscription's starting credits, shows the settings have loaded.
        until { main.requireViewById<TextView>(R.id.balance).text.toString() == "50" }
        return main
    }

    /** Clicks the settings row [id] of [main] and launches the screen it opens. */
    private fun <T : Activity> AppRun.openRow(main: Activity, id: Int): T {
        main.requireViewById<View>(id).performClick()
        return follow<T>()!!
    }

    /** Clicks the view [id] of [main] and gives the intent it started. */
    private fun AppRun.clickOpens(main: Activity, id: Int): Intent {
        // Clearing earlier started activities ensures the intent returned is the one this click
        // started.
        shadowOf(app).clearNextStartedActivities()
        main.requireViewById<View>(id).performClick()
        idle(50)
        return shadowOf(app).nextStartedActivity!!
    }

    @Test
    fun j19SettingsShowsTheAccountAndEachRowOpensWhatItNames() = AppRun().use { run ->
        Shadow.extract<ShadowBiometricManager>(run.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val main = run.settingsTab()
        fun text(id: Int) = main.requireViewById<TextView>(id).text.toString()
        assertEquals(listOf("Weekly", "50", "+1 212-555-0123"), listOf(text(R.id.current_plan), text(R.id.balance), text(R.id.your_number)))

        // biometric unlock: a successful check turns it on
        main.requireViewById<View>(R.id.biometric_unlock_row).performClick()
        run.idle(50)
        // Completes the pending prompt successfully, which must turn on both the preference and
        // the switch.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        run.idle(50)
        assertTrue(AppPreferences.biometricEnabled)
        assertTrue(main.requireViewById<CompoundButton>(R.id.biometric_unlock_switch).isChecked)

        fun opens(id: Int) = run.clickOpens(main, id)
        assertEquals(ManagePlansActivity::class.java.name, opens(R.id.manage_subscriptions_btn).component!!.className)
        assertEquals(ManageNumbersActivity::class.java.name, opens(R.id.your_number).component!!.className)
        opens(R.id.top_up_btn).let {
            assertEquals(PackagesActivity::class.java.name, it.component!!.className)
            // The CREDIT extra carries the current balance of 50; 0 is only the fallback when the
            // extra is missing.
            assertEquals(50, it.getIntExtra("CREDIT", 0))
        }
        assertEquals("market://details?id=${run.app.packageName}", opens(R.id.rate_us_btn).dataString)
        assertEquals("https://app.example/privacy/", opens(R.id.privacy_policy_btn).dataString)
        opens(R.id.contact_support_btn).let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(run.app.getString(R.string.support_email), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        }

        // buy another number: a number and a plan, then the main screen asks the new number's name
        val numbers = run.openRow<SelectNumberActivity>(main, R.id.buy_number_btn).requireViewById<RecyclerView>(R.id.regions)
        // The regions list fills asynchronously, so the test waits for rows before clicking.
        run.until { (numbers.adapter?.itemCount ?: 0) > 0 }
        numbers.item(0).performClick()
        val plans = run.follow<PlansActivity>()!!
        run.until { plans.requireViewById<View>(R.id.subscribe_btn).isShown }
        plans.requireViewById<View>(R.id.subscribe_btn).performClick()
        // Waits for the subscribe flow to start an activity, then follows it back to MainActivity,
        // where the naming dialog appears.
        run.until { shadowOf(run.app).peekNextStartedActivity() != null }
        run.follow<MainActivity>()!!
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<EditText>(R.id.new_name).setText("Work")
        dialog.requireViewById<View>(R.id.save).performClick()
        run.until { runBlocking { run.api().getPurchasedNumbers(null) }.data.flatMap { it.phones }.map { it.name } == listOf("Line 1", "Work") }
    }

    @Test
    fun j20ManageNumbersSelectsRenamesAndDeletesThroughTheSheet() = AppRun().use { run ->
        val screen = run.openRow<ManageNumbersActivity>(run.settingsTab(twoLines = true), R.id.your_number)
        val list = screen.requireViewById<RecyclerView>(R.id.numbers)
        // currentList mixes country headers and number rows: US header, New York line, CA header,
        // Toronto line, which is four rows.
        fun rows() = (list.adapter as ManageNumbersAdapter).currentList
        // Idles first so pending list updates are laid out before the row is read.
        fun row(i: Int): View { run.idle(); return list.item(i) }
        run.until { rows().size == 4 }
        assertEquals(listOf("US", "CA"), rows().filterIsInstance<CountryObject>().map { it.name })

        // select: the Toronto line becomes the default at the backend and in the stored lines
        row(3).performClick()
        run.until { (rows()[3] as NumberObject).purchasedPhoneNumber.isSelected }
        // getSettings reports the default line, so it now returns the Toronto number.
        assertEquals("+14165550199", runBlocking { run.api().getSettings() }.data.phone!!.number)

        // rename through the sheet
        fun sheet(i: Int): ManageNumbersSheet {
            row(i).requireViewById<View>(R.id.btn_options).performClick()
            run.idle()
            // Takes the most recently added sheet from the fragment manager.
            return screen.supportFragmentManager.fragments.filterIsInstance<ManageNumbersSheet>().last()
        }
        sheet(1).requireView().requireViewById<View>(R.id.rename_button).performClick()
        run.idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<EditText>(R.id.new_name).setText("Work")
        dialog.requireViewById<View>(R.id.positive_action).performClick()
        run.until { (rows()[1] as NumberObject).purchasedPhoneNumber.name == "Work" }
        // The first phone of the first country is the New York line, the one renamed through row
        // 1.
        assertEquals("Work", runBlocking { run.api().getPurchasedNumbers(null) }.data[0].phones[0].name)

        // delete: once the store answers unpaid there is no subscription to move down
        Purchases.sharedInstance.setStoreAnswersPaid(false)
        sheet(1).requireView().requireViewById<View>(R.id.delete_button).performClick()
        run.until { screen.visibleTexts().contains(screen.getString(R.string.subscription_not_active)) }
        // Four rows means the refused delete removed nothing.
        assertEquals(4, rows().size)
        // paid: the plan moves down, then the line is deleted
        run.buyWeeklyAtTheStore()
        // Keeps the view of the row being deleted so it can be tapped after it leaves the list.
        val going = row(1)
        sheet(1).requireView().requireViewById<View>(R.id.delete_button).performClick()
        run.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Two rows remain because the New York line and its US header both go.
        run.until { rows().size == 2 }
        // a tap on the row as it goes, or on its options, does nothing
        going.performClick()
        going.requireViewById<View>(R.id.btn_options).performClick()
        run.idle()
        assertTrue(screen.supportFragmentManager.fragments.none { it is ManageNumbersSheet })
        assertEquals(listOf("+14165550199"), runBlocking { run.api().getPurchasedNumbers(null) }.data.flatMap { it.phones }.map { it.number })
    }

    @Test
    fun j21ManagePlansListsEachCountrysPlansOnceAndRefusesAnUnpaidChange() = AppRun().use { run ->
        val screen = run.openRow<ManagePlansActivity>(run.settingsTab(twoLines = true), R.id.manage_subscriptions_btn)
        val list = screen.requireViewById<RecyclerView>(R.id.plans)
        // Two items means one section per country.
        run.until { list.adapter?.itemCount == 2 }
        val countries = (0 until 2).map { list.item(it) }
        assertEquals(listOf("United States", "Canada"), countries.map { it.requireViewById<TextView>(R.id.name).text.toString() })
        val usPlans = countries[0].requireViewById<RecyclerView>(R.id.plans)
        countries.forEach { assertEquals(4, it.requireViewById<RecyclerView>(R.id.plans).adapter!!.itemCount) }
        // each section starts open, as its row says, and a tap on its header closes it, the next opens it
        val usContent = countries[0].requireViewById<View>(R.id.content)
        assertEquals(View.VISIBLE, usContent.visibility)
        countries[0].requireViewById<View>(R.id.header).performClick()
        assertEquals(View.GONE, usContent.visibility)
        countries[0].requireViewById<View>(R.id.header).performClick()
        assertEquals(View.VISIBLE, usContent.visibility)

        // the store now answers unpaid: the change is refused with its error
        Purchases.sharedInstance.setStoreAnswersPaid(false)
        usPlans.item(1).performClick()
        // The refusal surfaces on screen as the store's PurchaseNotAllowedError description.
        run.until { screen.visibleTexts().contains(PurchasesErrorCode.PurchaseNotAllowedError.description) }

        // the cancel link opens the store's subscription page
        countries[0].requireViewById<View>(R.id.cancel_subscription_btn).performClick()
        val url = shadowOf(run.app).nextStartedActivity.dataString!!
        // The URL is passed as the failure message, and its prefix must name the weekly product.
        assertTrue(url, url.startsWith("https://play.google.com/store/account/subscriptions?sku=secondphone.weekly"))
    }

    @Test
    fun j22PackagesAreListedAndAPaidOneRaisesTheCredits() = AppRun().use { run ->
        val main = run.settingsTab()
        val screen = run.openRow<PackagesActivity>(main, R.id.top_up_btn)
        val list = screen.requireViewById<RecyclerView>(R.id.packages)
        // Three packages must be listed.
        run.until { list.adapter?.itemCount == 3 }
        // The first package's price view is kept so the same package can be clicked unpaid and
        // then paid.
        val price = list.item(0).requireViewById<View>(R.id.price)
        val texts = screen.visibleTexts()
        // "50" is the balance and the rest are package prices; the full text list is the failure
        // message.
        assertTrue(texts.toString(), texts.containsAll(listOf("50", "$1.99", "$7.99", "$14.99")))

        // unpaid: the store's error is shown and nothing is bought
        Purchases.sharedInstance.setStoreAnswersPaid(false)
        price.performClick()
        run.until { screen.visibleTexts().contains(PurchasesErrorCode.PurchaseNotAllowedError.description) }
        assertFalse(screen.isFinishing)

        // paid: registered with the backend, the screen closes and the settings tab shows the new balance
        Purchases.sharedInstance.setStoreAnswersPaid(true)
        price.performClick()
        run.until { screen.isFinishing }
        // 150 at the backend means the package added 100 to the starting 50.
        assertEquals(150, runBlocking { run.api().getSettings() }.data.subscription.remaining_credits)
        // the settings tab refetches when it is resumed (here by showing it again from the bottom bar)
        val nav = main.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        nav.selectedItemId = R.id.nav_messages
        nav.selectedItemId = R.id.nav_settings
        run.until { main.requireViewById<TextView>(R.id.balance).text.toString() == "150" }
    }
}

/** The view of item [i], after a layout pass. */
private fun RecyclerView.item(i: Int): View {
    // Measuring, then laying out in a fixed 1080 by 4000 frame, makes the list create holders for
    // its rows; without a layout pass the holder lookup is null.
    measure(0, 0)
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Builds a fresh Api on each call from the app's OkHttp client.
 */
private fun AppRun.api() = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))

/** The subscription as the store holds it once paid: the weekly plan, bought with the store answering paid. */
private fun AppRun.buyWeeklyAtTheStore() {
    Purchases.sharedInstance.setStoreAnswersPaid(true)
    var weekly: Package? = null
    // The callback picks the weekly package from the "plans" offering; until then steps the app
    // until it has run.
    Purchases.sharedInstance.getOfferingsWith { weekly = it["plans"]!!.availablePackages.first { p -> p.product.id == "secondphone.weekly" } }
    until { weekly != null }
    var bought = false
    // Purchases from a throwaway Activity; the success callback sets bought, and until waits for
    // it.
    Purchases.sharedInstance.purchaseWith(PurchaseParams.Builder(Robolectric.buildActivity(Activity::class.java).get(), weekly!!).build()) { _, _ -> bought = true }
    until { bought }
}
