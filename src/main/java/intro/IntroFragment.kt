/*
 * Shows one intro page. newInstance stores the page number in the arguments, and onViewCreated
 * passes it to the view model before reading that page's image, title and subtitle resources.
 */
package intro

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._base.BaseFragment
import com.solvetor.secondphone.ui._onboarding.plans.onboarding.OnBoardingScreenViewModel

/**
 * An intro page of onboarding case C, before the plans: the image, title and subtitle that
 * OnBoardingScreenViewModel gives for the page.
 */
class IntroFragment : BaseFragment(R.layout.fragment_intro) {

    /**
     * viewModels() scopes the model to this fragment, so each page keeps its own selected page.
     */
    private val viewModel: OnBoardingScreenViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This call must come before the three resource reads below. requireArguments throws if
        // the fragment was created without newInstance.
        viewModel.selectPage(requireArguments().getInt("PAGE"))
        ViewCompat.requireViewById<ImageView>(view, R.id.image).setImageResource(viewModel.imageResId)
        ViewCompat.requireViewById<TextView>(view, R.id.title).setText(viewModel.titleResId)
        ViewCompat.requireViewById<TextView>(view, R.id.subtitle).setText(viewModel.subtitleResId)
    }

    companion object {
        fun newInstance(page: Int) = IntroFragment().apply {
            arguments = Bundle().apply { putInt("PAGE", page) }
        }
    }
}
