/*
 * Launches the onboarding pager directly with the intent extras each case reads, then checks its
 * pages and plans. Case C steps through the intro pages to the plans page and leaves through the
 * exit dialog. With no case but a number, the plans for that number show at once and the next
 * button stays hidden. planCount is polled with until because plans arrive after launch.
 */
package jobs

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui.onBoarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import testing.visibleTexts

/** The older onboarding pager (OnBoardingActivity), launched with the extras its cases read. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingPagerJobsTest {

    /**
     * Returns 0 until an adapter is set, so until can poll before the plans load.
     */
    private fun OnBoardingActivity.planCount() = requireViewById<RecyclerView>(R.id.plans).adapter?.itemCount ?: 0

    @Test
    fun caseCIntroPagesThenPlans() = AppRun().use { run ->
        val pager = run.launch<OnBoardingActivity>(
            Intent(run.app, OnBoardingActivity::class.java).putExtra("ON_BOARDING_CASE", "C").putExtra("COUNTRY_CODE", "US")
        )
        assertTrue(pager.visibleTexts().contains("A second number"))
        assertTrue(pager.requireViewById<View>(R.id.next_btn).isShown && pager.requireViewById<View>(R.id.indicator).isShown)
        // Two taps on next move from page 0 to page 2, the plans page.
        pager.requireViewById<View>(R.id.next_btn).performClick()
        pager.requireViewById<View>(R.id.next_btn).performClick()
        run.idle()
        assertEquals(2, pager.requireViewById<ViewPager>(R.id.pager).currentItem)
        run.until { pager.planCount() == 4 }
        // the plans page's exit dialog: leaving closes the pager
        pager.requireViewById<View>(R.id.dismiss_btn).performClick()
        // negative_action is the leave choice, and it finishes the pager.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.negative_action).performClick()
        assertTrue(pager.isFinishing)
    }

    @Test
    fun noCaseShowsPlansForTheNumber() = AppRun().use { run ->
        val pager = run.launch<OnBoardingActivity>(
            Intent(run.app, OnBoardingActivity::class.java).putExtra("NUMBER", "+12125550147").putExtra("COUNTRY_ID", "1")
                .putExtra("AREA_ID", "us-212").putExtra("NUMBER_TYPE_ID", 1)
        )
        run.until { pager.planCount() == 4 }
        // Compares digits only, so any formatting of the shown number passes. On failure, the
        // message lists every visible text.
        assertTrue(pager.visibleTexts().toString(), pager.visibleTexts().any { it.filter(Char::isDigit).endsWith("2125550147") })
        // In this case there are no intro pages, so the next button stays hidden.
        assertTrue(!pager.requireViewById<View>(R.id.next_btn).isShown)
    }
}
