/*
 * Holds the image, title and subtitle resource IDs for one onboarding page. All three stay 0 until
 * selectPage is called with 0 or 1, after which they point at that page's resources.
 */
package com.solvetor.secondphone.ui._onboarding.plans.onboarding

import androidx.lifecycle.ViewModel
import com.solvetor.secondphone.R

class OnBoardingScreenViewModel : ViewModel() {
    /**
     * The setter is private, so only selectPage changes these IDs.
     */
    var imageResId: Int = 0
        private set
    var titleResId: Int = 0
        private set
    var subtitleResId: Int = 0
        private set

    /**
     * Any page other than 0 or 1 leaves the IDs unchanged. For example, selectPage(2) after
     * selectPage(1) keeps page 1's resources.
     */
    fun selectPage(page: Int) {
        when (page) {
            0 -> {
                imageResId = R.drawable.onboarding_img_0
                titleResId = R.string.onboarding_title_0
                subtitleResId = R.string.onboarding_subtitle_0
            }
            1 -> {
                imageResId = R.drawable.onboarding_img_1
                titleResId = R.string.onboarding_title_1
                subtitleResId = R.string.onboarding_subtitle_1
            }
        }
    }
}
