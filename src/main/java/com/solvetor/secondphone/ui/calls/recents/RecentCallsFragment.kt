/*
 * Shows the user's recent calls and a zero-credits notice, driven by two flows from
 * RecentCallsViewModel. After the view binding is set, the fragment requests contacts and recent
 * calls, then collects the credit flow and the state flow. Each LoadedState replaces the shared
 * list and rebuilds the adapter. The list is fetched again on swipe, when the fragment is
 * unhidden, and on the first resume after a call was started from a row. The binding lives from
 * onViewCreated to onDestroyView.
 */
package com.solvetor.secondphone.ui.calls.recents

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import util.CreditChecker
import app.navigation.Navigator
import app.recentcalls.RecentCallDetailsSheet
import app.recentcalls.RecentCallsAdapter
import app.review.collectFragmentLifecycleFlow
import app.review.makeBoldPurple
import app.review.makeRed
import app.review.showBanner
import app.review.showSnackbar
import app.ui.binding.RecentCallsBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.recent_calls.RecentCall
import com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel.RecentCallState
import javax.inject.Inject

class RecentCallsFragment : BaseCallFragment(R.layout.fragment_recent_calls), RecentCallsAdapter.RecentCallListener {

    @Inject
    lateinit var goTo: Navigator

    /**
     * Backing list handed to every RecentCallsAdapter; it is cleared and refilled on each
     * LoadedState rather than replaced.
     */
    private val recentCalls = mutableListOf<RecentCall>()

    private val viewModel: RecentCallsViewModel by viewModels()

    private var binding: RecentCallsBinding? = null

    /**
     * Throws if used before onViewCreated or after onDestroyView, while binding is null.
     */
    private fun requireBinding() = binding!!

    /**
     * Set only when a call is started from a row, so that returning to this fragment reloads the
     * list once.
     */
    private var refreshOnResume = false

    /**
     * Same target as onZeroCreditsClicked: the packages screen with argument 0.
     */
    private fun onBuyCreditsClicked() = goTo.openPackages(0)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = RecentCallsBinding.bind(view)
        // Only the getRecentCalls request here is followed by a state update handled in this
        // fragment.
        viewModel.getAllContacts()
        viewModel.getRecentCalls()

        // Builds one tappable label from three strings: red, then bold purple, then red again.
        requireBinding().zeroCreditsLbl.also { label ->
            label.setOnClickListener { onZeroCreditsClicked(it) }
            label.text = getString(R.string.zero_credits).makeRed(requireActivity())
            label.append(getString(R.string.zero_credits_buy_more).makeBoldPurple(requireActivity()))
            label.append(getString(R.string.zero_credits_calls).makeRed(requireActivity()))
        }

        requireBinding().swipeRefresh.setOnRefreshListener { onRefreshRequested() }

        collectFragmentLifecycleFlow(viewModel.hasCredits) {
            // A true value from hasCredits means credits are available, so the label shows
            // and the shared flag is set only when it emits false.
            CreditChecker.hasNoCredits = !it
            requireBinding().zeroCreditsLbl.isVisible = !it
        }

        // LoadingState drives the shared progress bar, and ErrorState falls back to a generic
        // message when none is given.
        collectFragmentLifecycleFlow(viewModel.state) { state ->
            when (state) {
                is RecentCallState.LoadingState -> {
                    showBaseProgressBar(state.isLoading)
                }
                is RecentCallState.ErrorState -> {
                    showSnackbar(requireBinding().root, state.message ?: getString(R.string.error))
                }
                is RecentCallState.LoadedState -> {
                    showBaseProgressBar(false)
                    recentCalls.clear()
                    recentCalls.addAll(state.list)
                    // A new adapter is created on each load, over the same list instance.
                    requireBinding().recentCalls.adapter = RecentCallsAdapter(recentCalls, this)
                    // With an empty list, the list view is hidden and the noCalls view is shown
                    // instead.
                    requireBinding().recentCalls.isGone = recentCalls.isEmpty()
                    requireBinding().noCalls.isVisible = recentCalls.isEmpty()
                }
            }
        }
    }

    private fun onZeroCreditsClicked(view: View) {
        goTo.openPackages(0)
    }

    override fun onMoreClick(recentCall: RecentCall) =
        RecentCallDetailsSheet.newInstance(recentCall).show(
            parentFragmentManager,
            "RecentCallsMenuFragment"
        )

    override fun onItemClick(recentCall: RecentCall) {
        // A missed call opens a banner that offers buying credits, instead of calling the number
        // back.
        if (recentCall.missed) {
            showBanner(
                requireActivity(),
                R.string.someone_tried_to_call_you,
                R.string.someone_tried_to_call_you_msg,
                R.string.buy_credits,
                R.string.close,
                onAction = { onBuyCreditsClicked() }
            )
        } else {
            // Set before navigating, so that onResume reloads after the call screen closes.
            refreshOnResume = true
            goTo.startCallFromFragment(
                this,
                recentCall.contactNumber,
                recentCall.phone_id
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so that the destroyed view is no longer referenced.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads each time the fragment becomes visible again, for example after it was hidden by
        // a fragment transaction.
        if (!hidden) {
            viewModel.getRecentCalls()
        }
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            viewModel.getRecentCalls()
            // Reset after use, so later resumes without a new call do not reload.
            refreshOnResume = false
        }
    }

    private fun onRefreshRequested() {
        viewModel.getRecentCalls()
        // The swipe spinner stops at once; load progress is shown through LoadingState and
        // showBaseProgressBar.
        requireBinding().swipeRefresh.isRefreshing = false
    }
}
