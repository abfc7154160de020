/*
 * Shows the user's lines and drives every change through ManageNumbersViewModel, reacting to its
 * uiState flow. Adapter taps arrive through the listener interface, and rename and delete are
 * public entry points. Deleting runs in stages: the ViewModel answers with DowngradePlan, the user
 * confirms in a banner, and the subscription change runs. The ViewModel's delete is called only
 * when that change succeeds.
 */
package com.solvetor.secondphone.ui.multiline.manage_number

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.review.collectLifecycleFlow
import app.review.showBanner
import app.review.showIn
import app.review.showSnackbar
import app.ui.binding.ActivityManageNumbersBinding
import app.ui.binding.DialogRenamePopupBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.manage_numbers.NumberObject
import com.solvetor.secondphone.ui._base.BaseActivity
import com.solvetor.secondphone.ui.manage_plans.changeSubscription
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModel.UiState

/**
 * The user's lines by country: a tap makes a line the default, its options sheet renames or
 * deletes it. A line is deleted only after the plan has moved down to the one for the lines left.
 */
class ManageNumbersActivity : BaseActivity(), ManageNumbersAdapter.OnNumberActionListener {

    private lateinit var binding: ActivityManageNumbersBinding
    /**
     * The viewModels() delegate creates it on first access and keeps it across configuration
     * changes.
     */
    private val viewModel: ManageNumbersViewModel by viewModels()
    /**
     * Built with this activity as its listener, so adapter callbacks arrive in onNumberSelected
     * and onNumberEdit.
     */
    private val adapter = ManageNumbersAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManageNumbersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarTitle(R.string.manage_numbers)
        binding.numbers.adapter = adapter

        collectLifecycleFlow(viewModel.uiState) { state ->
            when (state) {
                is UiState.NumbersLoaded -> adapter.submitList(state.data)
                is UiState.LoadingState -> showBaseProgressBar(state.isLoading)
                is UiState.ErrorMessage -> showSnackbar(binding.root, state.message ?: getString(R.string.error))
                is UiState.ErrorResId -> showSnackbar(binding.root, state.messageRes)
                is UiState.DowngradePlan -> offerDowngrade(state)
                // The list follows the stored lines, which already left out the deleted one
                UiState.Idle -> Unit
            }
        }
        // Runs on every onCreate, including after a configuration change, so the lines are fetched
        // again then.
        viewModel.getAllPurchasedNumbers()
    }

    override fun onNumberSelected(numberId: String) {
        viewModel.selectPhoneAsDefault(numberId)
    }

    override fun onNumberEdit(number: NumberObject) {
        ManageNumbersSheet.newInstance(number).showIn(supportFragmentManager)
    }

    /** Asks for the line's new name, filled in with the current one. */
    fun renameNumber(id: String, name: String?) {
        val dialogBinding = DialogRenamePopupBinding.inflate(layoutInflater)
        // Created before the click listener is set, so that the listener can dismiss it.
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        // A null name leaves the field empty.
        dialogBinding.newName.setText(name)
        dialogBinding.positiveAction.setOnClickListener {
            val newName = dialogBinding.newName.text.toString()
            // Checks the length only: text of spaces is sent as typed, while empty text keeps the
            // dialog open and shows a snackbar.
            if (newName.isNotEmpty()) {
                dialog.dismiss()
                viewModel.renamePhone(id, newName)
            } else showSnackbar(binding.root, R.string.name_cannot_be_empty)
        }
        dialog.show()
    }

    /** Looks up the plan for the lines left; the ViewModel answers with DowngradePlan. */
    fun deleteNumber(id: String) {
        // Nothing is deleted here; the id comes back as DowngradePlan's phoneID and is deleted in
        // offerDowngrade.
        viewModel.checkForActiveSubscriptions(id)
    }

    // Once confirmed, the subscription moves to the smaller plan, then the line is deleted
    private fun offerDowngrade(offer: UiState.DowngradePlan) {
        showBanner(this, R.string.delete_number, R.string.delete_number_desc, R.string.delete, R.string.cancel) {
            // currentSKU becomes oldProductId, so the purchase replaces that subscription;
            // deleteNumber runs only from onChanged, so a cancelled or failed change keeps the
            // line.
            changeSubscription(offer.plan, offer.currentSKU, binding.root) { viewModel.deleteNumber(offer.phoneID) }
        }
    }
}
