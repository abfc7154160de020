/*
 * Walks the onboarding flow from the entrance screen through country, number type, area, number
 * and plans, as a user would. Lists are read by laying out a RecyclerView at a fixed size and
 * collecting each bound row's shown texts. tap clicks the first row containing a given text.
 * fromCountry, toNumbers and toPlans chain these steps so each test starts on its own screen, with
 * follow taking whatever activity the last tap started. pickAnotherNumber finds the purchase sheet
 * among child fragments.
 */
package jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import app.navigation.ActivityNavigator
import com.revenuecat.purchases.Purchases
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui._onboarding.area.SelectAreaActivity
import com.solvetor.secondphone.ui._onboarding.country.SelectCountryActivity
import com.solvetor.secondphone.ui._onboarding.entrance.EntranceActivity
import com.solvetor.secondphone.ui._onboarding.number.SelectNumberActivity
import com.solvetor.secondphone.ui._onboarding.number_type.NumberTypeActivity
import com.solvetor.secondphone.ui._onboarding.plans.PlansActivity
import com.solvetor.secondphone.ui._onboarding.plans.PurchaseNumberBottomSheet
import intro.IntroFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import testing.visibleTexts

/** J4..J7: number type, area, number and plans, reached from the entrance as the user goes. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {

    /**
     * Collects the shown texts depth-first. A hidden view contributes nothing, and neither does
     * any of its subtree.
     */
    private fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * An exact 1080x4000 measure binds enough rows for the whole short list. Rows beyond 4000 px
     * would not be child views.
     */
    private fun Activity.list(id: Int): RecyclerView = requireViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Returns one string per bound row, in child order, with that row's texts joined by spaces.
     */
    private fun Activity.rows(id: Int): List<String> = list(id).let { r -> (0 until r.childCount).map { r.getChildAt(it).texts().joinToString(" ") } }

    /**
     * Clicks the first row with a text containing the given text. first throws if no row matches.
     */
    private fun Activity.tap(id: Int, text: String) = list(id).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }.first { row -> row.texts().any { it.contains(text) } }.performClick()
    }

    private fun Activity.search(query: String) = requireViewById<SearchView>(R.id.search_view).setQuery(query, false)

    /** Entrance -> first option (US, case A) -> the country -> the screen it leads to. */
    private fun <T : Activity> AppRun.fromCountry(country: String): T {
        // The entrance's "United States" option is the first step of every walk.
        val entrance = launch<EntranceActivity>(Intent(app, EntranceActivity::class.java))
        entrance.tap(R.id.options, "United States")
        val countries = follow<Activity>()!!
        // Waits for the country list to load before tapping.
        until { countries.rows(R.id.countries).any { it.contains(country) } }
        countries.tap(R.id.countries, country)
        // idle lets the tap's navigation run before follow looks for the new screen.
        idle()
        return follow()!!
    }

    /** The New York mobile numbers, with the pool number's banner. */
    private fun AppRun.toNumbers(): SelectNumberActivity {
        // Mobile leads to area selection, unlike Toll.
        val areas = fromCountry<NumberTypeActivity>("United States").let { it.tap(R.id.number_types, "Mobile"); follow<SelectAreaActivity>()!! }
        until { areas.rows(R.id.regions).isNotEmpty() }
        areas.tap(R.id.regions, "New York")
        val numbers = follow<SelectNumberActivity>()!!
        until { numbers.rows(R.id.regions).isNotEmpty() }
        return numbers
    }

    private fun AppRun.toPlans(): PlansActivity {
        // Opens plans for the first number in the list.
        toNumbers().list(R.id.regions).getChildAt(0).performClick()
        return follow()!!
    }

    /** Taps pick another number on [plans] and gives the sheet it opens. */
    private fun AppRun.pickAnotherNumber(plans: PlansActivity): PurchaseNumberBottomSheet {
        plans.requireViewById<View>(R.id.pick_another_number_btn).performClick()
        idle()
        // The sheet is a child fragment of one of the screen's fragments. last() takes the newest
        // when earlier sheets are still attached.
        return plans.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<PurchaseNumberBottomSheet>().last()
    }

    @Test
    fun j4NumberTypeOpensAreaOrNumberSelection() = AppRun().use { run ->
        val types = run.fromCountry<NumberTypeActivity>("United States")
        // Three number types are listed.
        assertEquals(3, types.rows(R.id.number_types).size)
        types.tap(R.id.number_types, "Mobile")
        // Mobile opens area selection, while Toll goes straight to number selection.
        assertEquals(SelectAreaActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component!!.className)
        types.tap(R.id.number_types, "Toll")
        assertEquals(SelectNumberActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun j5SelectAreaSearchesAndOpensNumbers() = AppRun().use { run ->
        val areas = run.fromCountry<NumberTypeActivity>("United States").let { it.tap(R.id.number_types, "Mobile"); run.follow<SelectAreaActivity>()!! }
        // Four areas are listed before searching.
        run.until { areas.rows(R.id.regions).size == 4 }
        assertTrue(areas.visibleTexts().contains("Select an area in United States"))
        // The lowercase "fran" must match "San Francisco", so the search ignores case and matches
        // inside names.
        areas.search("fran")
        run.until { areas.rows(R.id.regions).size == 1 }
        assertTrue(areas.rows(R.id.regions)[0].contains("San Francisco"))
        areas.tap(R.id.regions, "San Francisco")
        val numbers = run.follow<SelectNumberActivity>()!!
        assertTrue(numbers.visibleTexts().any { it.contains("San Francisco") })
    }

    @Test
    fun j6SelectNumberSearchesAndOpensPlans() = AppRun().use { run ->
        val numbers = run.fromCountry<NumberTypeActivity>("United States").let { it.tap(R.id.number_types, "Toll"); run.follow<SelectNumberActivity>()!! }
        run.until { numbers.rows(R.id.regions).size > 1 }
        assertTrue(numbers.visibleTexts().contains("Select a toll-free number"))
        val first = numbers.rows(R.id.regions).first()
        // Searching for the first row's last four digits must leave exactly that row.
        numbers.search(first.filter { it.isDigit() }.takeLast(4))
        run.until { numbers.rows(R.id.regions) == listOf(first) }
        numbers.list(R.id.regions).getChildAt(0).performClick()
        assertEquals(PlansActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun j7PlansSubscribeExitAndLinks() = AppRun().use { run ->
        val plans = run.toPlans()
        run.until { plans.rows(R.id.plans).isNotEmpty() }
        // On failure, the message shows the rows that were found.
        assertTrue(plans.rows(R.id.plans).toString(), plans.rows(R.id.plans).any { it.contains("$9.99") })
        // terms and privacy open their pages
        plans.requireViewById<View>(R.id.terms).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(run.app).nextStartedActivity.action)
        plans.requireViewById<View>(R.id.privacy_policy).performClick()
        assertTrue(shadowOf(run.app).nextStartedActivity.dataString!!.contains("privacy"))
        // billing answers unpaid: the handled error, the screen stays
        plans.requireViewById<View>(R.id.subscribe_btn).performClick()
        run.until { plans.visibleTexts().any { it.contains("not allowed to make the purchase") } }
        // The error keeps the screen open and starts nothing.
        assertTrue(!plans.isFinishing && shadowOf(run.app).nextStartedActivity == null)
        // exit dialog: stay keeps the screen
        plans.requireViewById<View>(R.id.dismiss_btn).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.positive_action).performClick()
        // Choosing stay closes the dialog and leaves the screen open.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing && !plans.isFinishing)
        // paid: registered at the backend, main screen on settings
        Purchases.sharedInstance.setStoreAnswersPaid(true)
        plans.requireViewById<View>(R.id.subscribe_btn).performClick()
        // Waits until the paid purchase has queued the next activity.
        run.until { shadowOf(run.app).peekNextStartedActivity() != null }
        val main = run.follow<MainActivity>()!!
        assertEquals(R.id.nav_settings, main.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
        val lines = runBlocking { ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(run.app)).getPurchasedNumbers(null) }.data
        // The account has exactly one line, counted across all groups.
        assertEquals(1, lines.sumOf { it.phones.size })
    }

    @Test
    fun j7CaseCIntroPagesPickAnotherNumberAndLeave_thePoolNumbersPlansToo() = AppRun().use { run ->
        val entrance = run.launch<EntranceActivity>(Intent(run.app, EntranceActivity::class.java))
        // Opens plans directly in case C for the US.
        ActivityNavigator(entrance).openPlansForCountryCode("C", "US")
        val plans = run.follow<PlansActivity>()!!
        val pager = plans.requireViewById<ViewPager>(R.id.pager)
        assertTrue(plans.visibleTexts().contains("A second number"))
        plans.requireViewById<View>(R.id.next_btn).performClick()
        plans.requireViewById<View>(R.id.next_btn).performClick()
        run.idle()
        assertEquals(2, pager.currentItem)
        // Pages 0 and 1 are IntroFragments, and page 2 holds the plans.
        assertEquals(2, plans.supportFragmentManager.fragments.count { it is IntroFragment })
        run.until { plans.rows(R.id.plans).isNotEmpty() }
        // pick another number: its sheet, the same country leads to area selection
        run.pickAnotherNumber(plans).requireView().requireViewById<View>(R.id.same_country).performClick()
        val areas = run.follow<SelectAreaActivity>()!!
        // leaving closes the onboarding screens
        plans.requireViewById<View>(R.id.dismiss_btn).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.negative_action).performClick()
        // Leaving finishes both plans and area selection, but not the entrance.
        assertTrue(plans.isFinishing && areas.isFinishing && !entrance.isFinishing)

        // the pool banner on the number list opens the pool number's plans (case S), whose sheet offers the same choices
        val numbers = run.toNumbers()
        // The pool banner opens the pool number's plans.
        numbers.requireViewById<View>(R.id.banner_lyt).performClick()
        val pool = run.follow<PlansActivity>()!!
        run.until { pool.rows(R.id.plans).isNotEmpty() }
        run.pickAnotherNumber(pool).requireView().requireViewById<View>(R.id.same_country).performClick()
        assertEquals(SelectAreaActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component!!.className)
        // Each pickAnotherNumber opens a fresh sheet, and last() picks it. A different country
        // leads to country selection.
        run.pickAnotherNumber(pool).requireView().requireViewById<View>(R.id.different_country).performClick()
        assertEquals(SelectCountryActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component!!.className)
    }
}
