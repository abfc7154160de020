/*
 * Holds the drawable and string resource ids for one intro page. setPage fills all three ids
 * together for page 0 or 1; the view then reads them.
 */
package com.solvetor.secondphone.ui.onBoarding.screen

import androidx.lifecycle.ViewModel
import com.solvetor.secondphone.R

class OnBoardingScreenViewModel : ViewModel() {
    var imageRes: Int = 0
        private set
    var titleRes: Int = 0
        private set
    var subtitleRes: Int = 0
        private set

    /**
     * Other page numbers change nothing, so the ids keep their earlier values, which are 0 if no
     * valid page was set.
     */
    fun setPage(page: Int) {
        when (page) {
            0 -> {
                imageRes = R.drawable.onboarding_img_0
                titleRes = R.string.onboarding_title_0
                subtitleRes = R.string.onboarding_subtitle_0
            }

            1 -> {
                imageRes = R.drawable.onboarding_img_1
                titleRes = R.string.onboarding_title_1
                subtitleRes = R.string.onboarding_subtitle_1
            }
        }
    }
}
