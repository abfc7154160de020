/*
 * Runs onboarding as a ViewPager whose pages, controls and analytics depend on a case string read
 * from the launching intent. onCreate stores the case, sets visibility of the next button and
 * indicator, and logs analytics for "B" or "C". It then attaches the adapter, page listener,
 * indicator and next-button handler. The inner adapter reads onBoardingCase and the intent extras
 * each time it builds a page, so the case has to be set before the adapter is attached.
 */
package com.solvetor.secondphone.ui.onBoarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.review.rateUsIfEnabled
import app.ui.binding.OnboardingBinding
import com.solvetor.secondphone.ui._base.BaseActivity
import com.solvetor.secondphone.ui._base.BaseFragment
import com.solvetor.secondphone.ui._onboarding.plans.PlansFragment
import intro.IntroFragment
import services.Analytics

class OnBoardingActivity : BaseActivity() {
    private lateinit var binding: OnboardingBinding

    /**
     * Any value other than "B" or "C", including this default, makes the adapter build a single
     * page from the number extras.
     */
    private var onBoardingCase = "A"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideToolbar()

        // Without this extra the case stays "A" and no rate dialog can appear.
        intent.getStringExtra("ON_BOARDING_CASE")?.let { caseValue ->
            onBoardingCase = caseValue
            rateUsIfEnabled(
                storePageKey = "should_display_native_rate_on_onboarding",
                rateDialogKey = "should_display_custom_rate_on_onboarding",
                delayKey = "rate_app_after_onboarding",
            )
        }

        // The next button and the page indicator are only used by the multi-page case "C"
        binding.nextBtnLyt.visibility = if (onBoardingCase == "C") View.VISIBLE else View.GONE
        binding.indicator.visibility = if (onBoardingCase == "C") View.VISIBLE else View.GONE

        when (onBoardingCase) {
            "B" -> {
                Analytics.trackOnboardingCaseB()
            }

            "C" -> {
                Analytics.trackOnboardingCaseC()
            }
        }

        binding.pager.adapter = OnBoardingPagerAdapter(supportFragmentManager)
        // Case "B" has one page. With three pages in case "C", a limit of 3 keeps every page alive
        // while swiping.
        binding.pager.offscreenPageLimit = if ("B" == onBoardingCase) 1 else 3
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) = Unit

            // In case "C" the button and indicator are hidden only while settling and become visible
            // in every other scroll state; the other cases keep them hidden.
            override fun onPageScrollStateChanged(state: Int) {
                binding.nextBtnLyt.visibility =
                    if (state == ViewPager.SCROLL_STATE_SETTLING || onBoardingCase != "C") View.GONE else View.VISIBLE

                binding.indicator.visibility =
                    if (state == ViewPager.SCROLL_STATE_SETTLING || onBoardingCase != "C") View.GONE else View.VISIBLE
            }
        })
        // The indicator follows the pager attached just above, so the pager must have its adapter
        // first.
        binding.indicator.attachViewPager(binding.pager)

        binding.nextBtn.setOnClickListener {
            // Moves forward one page with animation. On the last page of case "C" (index 2),
            // asking for index 3 is clamped by ViewPager to the last item.
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
        }
    }

    inner class OnBoardingPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        /**
         * Example for case "C": positions 0 and 1 give intro pages numbered by position, and
         * position 2 gives the plans page. A missing COUNTRY_CODE becomes an empty string.
         */
        override fun getItem(position: Int): BaseFragment {
            return when (onBoardingCase) {
                "B" -> PlansFragment.newInstance(onBoardingCase, intent.getStringExtra("COUNTRY_CODE") ?: "")

                "C" -> {
                    if (position == 0 || position == 1) {
                        IntroFragment.newInstance(position)
                    } else {
                        PlansFragment.newInstance(onBoardingCase, intent.getStringExtra("COUNTRY_CODE") ?: "")
                    }
                }

                else -> {
                    // Pages from the number use NUMBER and COUNTRY_ID with !!, so these extras
                    // must be present or building the page throws. AREA_ID may be null, and the
                    // int and boolean extras fall back to 0 and false.
                    val numberTypeId = intent.getIntExtra("NUMBER_TYPE_ID", 0)
                    val number = intent.getStringExtra("NUMBER")!!
                    val countryId = intent.getStringExtra("COUNTRY_ID")!!
                    val areaId = intent.getStringExtra("AREA_ID")
                    val lines = intent.getIntExtra("LINES", 0)
                    val isFreeTrials = intent.getBooleanExtra("FREE_TRIALS", false)
                    PlansFragment.newInstanceFromNumber(numberTypeId, number, countryId, areaId, lines, isFreeTrials)
                }
            }
        }

        /**
         * Case "C" has two intro pages plus plans. Every other case has one page.
         */
        override fun getCount(): Int =
            if (onBoardingCase == "C") 3 else 1
    }
}
