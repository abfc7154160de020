/*
 * Hosts onboarding plan screens in a ViewPager, and an onboarding case letter from the intent
 * decides the controls and page content. onCreate records the case, may start a rate prompt, sets
 * the next button and indicator visibility, and logs an analytics event for cases B, C and D. It
 * then attaches PlansPagerAdapter, whose page count and fragments depend on the stored case field.
 * Only case C has three pages, two intro pages followed by plans; its next button steps forward,
 * and the controls hide on the final page.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import services.Analytics
import app.navigation.Navigator
import phonenumber.PhoneNumberKit
import app.review.hasShownRateDialog
import app.review.rateUsIfEnabled
import app.ui.binding.OnboardingBinding
import intro.IntroFragment
import com.solvetor.secondphone.models.responses.Country
import com.solvetor.secondphone.ui._base.BaseFragment
import javax.inject.Inject

class PlansActivity : PlansActivityBase() {

    @Inject lateinit var goTo: Navigator
    @Inject lateinit var phoneNumberKit: PhoneNumberKit
    private lateinit var binding: OnboardingBinding
    /**
     * Stays "A" when no case extra is passed, and the pager adapter reads this field, so a missing
     * case leads to getItem's else branch, which builds plans from number extras.
     */
    private var onBoardingCase: String = "A"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()
        val onBoardingCase = intent.getStringExtra("ON_BOARDING_CASE")
        if (onBoardingCase != null) {
            this.onBoardingCase = onBoardingCase
            // The rate prompt is only attempted when a case was passed and hasShownRateDialog
            // returns false.
            if (!hasShownRateDialog()) {
                rateUsIfEnabled(
                    storePageKey = "should_display_native_rate_on_onboarding",
                    rateDialogKey = "should_display_custom_rate_on_onboarding",
                    delayKey = "rate_app_after_onboarding",
                )
            }
        }
        // These whens test the local nullable value, not the field; a null case falls to else like
        // any case other than C, hiding the button and indicator.
        binding.nextBtnLyt.visibility = when (onBoardingCase) {
            "C" -> View.VISIBLE
            else -> View.GONE
        }
        binding.indicator.visibility = when (onBoardingCase) {
            "C" -> View.VISIBLE
            else -> View.GONE
        }
        when (onBoardingCase) {
            "B" -> Analytics.trackOnboardingCaseB()
            "C" -> Analytics.trackOnboardingCaseC()
            "D" -> Analytics.trackOnboardingCaseD()
            else -> {}
        }
        binding.pager.adapter = PlansPagerAdapter(supportFragmentManager)
        // Case B keeps one offscreen page and the others keep three; since only case C has more
        // than one page, the larger limit keeps all three of its pages alive.
        binding.pager.offscreenPageLimit = if ("B" == this.onBoardingCase) 1 else 3
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // no-op
            }
            // Index 2 is the plans page in case C, so the button and indicator hide there and show
            // again on pages 0 and 1.
            override fun onPageSelected(position: Int) {
                binding.nextBtnLyt.visibility = when (position) {
                    2 -> View.GONE
                    else -> View.VISIBLE
                }
                binding.indicator.visibility = when (position) {
                    2 -> View.GONE
                    else -> View.VISIBLE
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
                // no-op
            }
        })
        binding.indicator.attachViewPager(binding.pager)
        binding.nextBtn.setOnClickListener {
            // Steps one page forward with a smooth scroll; the button is hidden on page 2, so taps
            // come from pages 0 and 1.
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
        }
    }

    inner class PlansPagerAdapter(
        fragmentManager: FragmentManager?,
    ) : FragmentPagerAdapter(fragmentManager!!) {
        /**
         * Case C yields three pages, every other case exactly one.
         */
        override fun getCount() = when (onBoardingCase) {
            "C" -> 3
            else -> 1
        }
        /**
         * Cases S and D and the else branch use !! on their extras, so a missing extra throws when
         * the page is created; cases B and C fall back to an empty country code. In the else
         * branch, the number type id and lines default to 0, free trials defaults to false, and
         * the area id may be null.
         */
        override fun getItem(index: Int): BaseFragment = when (onBoardingCase) {
            "S" -> PlansFragment.newInstanceForCountryId(onBoardingCase, intent.getStringExtra("COUNTRY_ID")!!)
            "D" -> PlansFragment.newInstanceForCountry(onBoardingCase, intent.getParcelableExtra<Country>("COUNTRY")!!)
            "B" -> PlansFragment.newInstanceForCountryCode(
                onBoardingCase,
                intent.getStringExtra("COUNTRY_CODE") ?: "",
            )
            // Case C shows two intro pages before the plans page
            "C" -> if (index == 0 || index == 1) IntroFragment.newInstance(index) else PlansFragment.newInstance(
                onBoardingCase,
                intent.getStringExtra("COUNTRY_CODE") ?: "",
            )
            else -> PlansFragment.newInstanceFromNumber(
                intent.getIntExtra("NUMBER_TYPE_ID", 0),
                intent.getStringExtra("NUMBER")!!,
                intent.getStringExtra("COUNTRY_ID")!!,
                intent.getStringExtra("AREA_ID"),
                intent.getIntExtra("LINES", 0),
                intent.getBooleanExtra("FREE_TRIALS", false),
            )
        }
    }
}
