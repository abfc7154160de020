package com.solvetor.secondphone.ui.onBoarding

import analytics.AnalyticsManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.y_2
import androidx.viewpager.widget.ViewPager
import com.solvetor.secondphone.ui._base.BaseFragment
import com.solvetor.secondphone.ui._onboarding.plan.PlanFragment
import databinding.ActivityOnBoardingBinding
import events.EventLogger
import javax.inject.Inject
import onboardingscreen.OnBoardingScreenFragment
import utils.RateAppHelper
import utils.RemoteConfigHelper
import z9.c_2

class OnBoardingActivity : BaseOnBoardingActivity() {
    @Inject
    lateinit var analytics: AnalyticsManager

    @Inject
    lateinit var adManager: c_2

    private lateinit var binding: ActivityOnBoardingBinding

    private var onBoardingCase = "A"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupScreen()

        // Without this extra the case stays "A" and no remote config is fetched, so no rate dialog
        // can appear.
        intent.getStringExtra("ON_BOARDING_CASE")?.let { caseValue ->
            onBoardingCase = caseValue
            RemoteConfigHelper.fetch(
                this,
                listOf(
                    "should_display_custom_rate_on_onboarding",
                    "should_display_native_rate_on_onboarding",
                    "rate_app_after_onboarding"
                ),
                this::onRemoteConfigSuccess
            )
        }

        // The next button and the page indicator are only used by the multi-page case "C"
        binding.nextBtnLyt.visibility = if (onBoardingCase == "C") View.VISIBLE else View.GONE
        binding.indicator.visibility = if (onBoardingCase == "C") View.VISIBLE else View.GONE

        // Only cases "B" and "C" log an event; "A" and any other value log nothing.
        when (onBoardingCase) {
            "B" -> {
                EventLogger.logOnBoardingCaseB()
            }

            "C" -> {
                EventLogger.logOnBoardingCaseC()
            }
        }

        binding.pager.adapter = OnBoardingPagerAdapter(supportFragmentManager)
        binding.pager.offscreenPageLimit = if ("B" == onBoardingCase) 1 else 3
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) = Unit

            override fun onPageSelected(position: Int) = Unit

            // Regardless of case, the button and indicator are hidden only while settling and
            // become visible in every other scroll state.
            override fun onPageScrollStateChanged(state: Int) {
                binding.nextBtnLyt.visibility =
                    if (state == ViewPager.SCROLL_STATE_SETTLING) View.GONE else View.VISIBLE

                binding.indicator.visibility =
                    if (state == ViewPager.SCROLL_STATE_SETTLING) View.GONE else View.VISIBLE
            }
        })
        binding.indicator.e(binding.pager)

        binding.nextBtn.setOnClickListener {
            // ViewPager clamps the index to the last page, so tapping on page 2 of case "C" stays
            // there.
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
        }
    }

    /**
     * Each flag counts as true only for "true" in any letter case. Both dialogs can be shown in
     * one call.
     */
    private fun onRemoteConfigSuccess(map: HashMap<String, String>) {
        if (RemoteConfigHelper.getString(map, "should_display_native_rate_on_onboarding").toBoolean()) {
            RateAppHelper.showNativeRateDialog(this)
        }
        if (RemoteConfigHelper.getString(map, "should_display_custom_rate_on_onboarding").toBoolean()) {
            RateAppHelper.showCustomRateDialog(this, RemoteConfigHelper.getString(map, "rate_app_after_onboarding"))
        }
    }

    /**
     * Throws if the fragment manager is null.
     */
    inner class OnBoardingPagerAdapter(fm: FragmentManager?) :
        y_2(fm!!) {
        override fun getItem(position: Int): BaseFragment {
            return when (onBoardingCase) {
                "B" -> PlanFragment.newInstance()

                "C" -> {
                    // Case "C" has three pages: positions 0 and 1 are intro screens and position 2
                    // is the plan.
                    if (position == 0 || position == 1) {
                        OnBoardingScreenFragment.newInstance(position)
                    } else {
                        PlanFragment.newInstance()
                    }
                }

                else -> {
                    // Any case other than "B" or "C" needs NUMBER and COUNTRY_ID, which throw if
                    // absent. AREA_ID may be null, and the numeric extras default to 0.
                    val numberTypeId = intent.getIntExtra("NUMBER_TYPE_ID", 0)
                    val number = intent.getStringExtra("NUMBER")!!
                    val countryId = intent.getStringExtra("COUNTRY_ID")!!
                    val areaId = intent.getStringExtra("AREA_ID")
                    val lines = intent.getIntExtra("LINES", 0)
                    val isFreeTrials = intent.getBooleanExtra("FREE_TRIALS", false)
                    PlanFragment.newInstanceForNumber(numberTypeId, number, countryId, areaId, lines, isFreeTrials)
                }
            }
        }

        override fun getCount(): Int =
            if (onBoardingCase == "C") 3 else 1
    }
}
