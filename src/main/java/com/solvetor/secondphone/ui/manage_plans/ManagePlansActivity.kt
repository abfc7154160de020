/*
 * Lists plans grouped by country and lets the user switch a plan or open its cancellation page.
 * onCreate starts the view model's trial check and collects its eventsFlow: loading toggles the
 * base progress bar, message and error states show a snackbar, and each Success refills the shared
 * plans list and builds a fresh adapter. When a plan is picked, the base class changes the
 * subscription, and on an active entitlement updateSelectedPlan rewrites that country entry in
 * place and notifies the adapter about that row.
 */
package com.solvetor.secondphone.ui.manage_plans

import android.os.Bundle
import androidx.activity.viewModels
import app.navigation.Navigator
import app.review.collectLatestLifecycleFlow
import app.review.openUrl
import app.review.showSnackbar
import app.ui.binding.ActivityManagePlansBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.manage_plans.Plan
import com.solvetor.secondphone.models.responses.manage_plans.PlansByCountry
import com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModel.UiState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ManagePlansActivity : BaseManagePlansActivity(), PlansByCountryAdapter.PlanActionListener {

    private lateinit var binding: ActivityManagePlansBinding
    private val viewModel: ManagePlansViewModel by viewModels()

    private val plans = mutableListOf<PlansByCountry>()
    private lateinit var adapter: PlansByCountryAdapter

    @Inject
    lateinit var goTo: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManagePlansBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarTitle("")

        viewModel.checkForFreeTrial()
        collectLatestLifecycleFlow(viewModel.eventsFlow) { state ->
            when (state) {
                is UiState.Loading -> {
                    showBaseProgressBar(state.loading)
                }
                is UiState.MessageRes -> {
                    showSnackbar(binding.root, state.resId)
                }
                is UiState.Error -> {
                    // Falls back to the generic error text when the state carries no message.
                    val message = state.message ?: getString(R.string.error)
                    showSnackbar(binding.root, message)
                }
                is UiState.Success -> {
                    // Each Success carries the whole list, so it replaces the rows shown. The
                    // adapter is given this same list instance, so later replacements made in
                    // updateSelectedPlan are visible to it.
                    plans.clear()
                    plans.addAll(state.data)
                    // Two or more country entries select manage_plans, while one or none selects
                    // manage_plan.
                    setToolbarTitle(
                        if (plans.size > 1) R.string.manage_plans
                        else R.string.manage_plan
                    )
                    // A new adapter is built on every Success, and expanded takes the trial flag
                    // from that state.
                    adapter = PlansByCountryAdapter(
                        items = plans,
                        expanded = state.trial,
                        listener = this
                    )
                    binding.plans.adapter = adapter
                }
            }
        }
    }

    // Marks only the chosen plan as subscribed within the matching country entry
    private fun updateSelectedPlan(subscription: PlansByCountry, plan: Plan) {
        for (i in 0 until plans.size) {
            if (subscription == plans[i]) {
                // Entries are matched by equality, so every entry equal to the selection is
                // rewritten. Within it, each plan is copied with subscribed true only if it equals
                // the chosen plan, so picking the second of three plans yields false, true, false.
                val updatedPlans = mutableListOf<Plan>()
                subscription.plans.forEach {
                    updatedPlans.add(it.copy(subscribed = it == plan))
                }

                // Removing and reinserting at the same index keeps the row position, so
                // notifyItemChanged(i) refreshes only that row.
                plans.removeAt(i)
                plans.add(i, subscription.copy(plans = updatedPlans))
                adapter.notifyItemChanged(i)
            }
        }
    }

    override fun onPlanSelected(plansByCountry: PlansByCountry, plan: Plan) {
        // Requires a non-null revenueCatPackage. The row is updated and the confirmation shown
        // only when the returned profile has the secondphone entitlement active; otherwise nothing
        // visible happens.
        changeSubscription(plan.revenueCatPackage!!, plansByCountry.subscribedSKU, binding.root) { profile ->
            if (profile.entitlements["secondphone"]?.isActive == true) {
                updateSelectedPlan(plansByCountry, plan)
                showSnackbar(binding.root, getString(R.string.plan_changed))
            }
        }
    }

    // Opens the Play Store subscription page for the given plan
    override fun onCancelPlan(plan: Plan) {
        // The plan's product_id and this app's package name are appended as query parameters.
        openUrl(context = this,
            url = "https://play.google.com/store/account/subscriptions" +
                "?sku=${plan.product_id}" +
                "&package=$packageName"
        )
    }
}
