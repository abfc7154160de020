/*
 * Shows the top-up packages and runs their purchase. onCreate asks the view model to load
 * packages, then reacts to each UiState: it toggles the progress bar, shows errors in a snackbar,
 * fills the list with an adapter that reports taps back to this activity, and closes once
 * PurchasedState arrives. Tapping a package starts a RevenueCat purchase through
 * Purchases.sharedInstance. A successful store purchase is handed to the view model so the server
 * can record it.
 */
package com.solvetor.secondphone.ui.packages

import android.os.Bundle
import androidx.activity.viewModels
import app.review.showSnackbar
import app.review.collectLifecycleFlow
import app.ui.binding.PackagesBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.packages.TopUpPackage
import com.solvetor.secondphone.ui._base.BaseActivity
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith

class PackagesActivity : BaseActivity(), PackagesAdapter.OnPackageSelectedListener {

    private val viewModel: PackagesViewModel by viewModels()
    private lateinit var binding: PackagesBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PackagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarTitle(getString(R.string.get_more_credits))
        
        // Runs on every onCreate, including recreation after a rotation, so the packages are
        // requested again each time.
        viewModel.loadPackages()

        // Shows 0 when the CREDIT extra is absent. It is never refreshed here, because the screen
        // closes on PurchasedState.
        binding.credits.text = intent.getIntExtra("CREDIT", 0).toString()

        collectLifecycleFlow(viewModel.state) { uiState ->
            when (uiState) {
                is PackagesViewModel.UiState.LoadingState -> showBaseProgressBar(uiState.loading)
                is PackagesViewModel.UiState.ErrorState -> showSnackbar(binding.root, uiState.message ?: getString(R.string.error))
                is PackagesViewModel.UiState.MessageResourceState -> showSnackbar(binding.root, uiState.messageResId)
                is PackagesViewModel.UiState.PackagesLoadedState -> {
                    // Each loaded state builds a new adapter with this activity as its listener,
                    // so row taps reach onPackageSelected.
                    binding.packages.adapter = PackagesAdapter(uiState.data, this)
                }
                is PackagesViewModel.UiState.PurchasedState -> finish()
            }
        }
    }

    /**
     * Reached only from a row's price click, and the adapter sets that click only when
     * revenueCatPackage is non-null.
     */
    override fun onPackageSelected(pack: TopUpPackage) {
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(this, pack.revenueCatPackage!!).build(),
            onError = { error, userCancelled ->
                if (userCancelled) {
                    // A user cancellation gets a fixed localized message, while other failures
                    // show the library error text.
                    showSnackbar(binding.root,getString(R.string.purchase_cancelled))
                } else {
                    showSnackbar(binding.root,error.message)
                }
            },
            onSuccess = { product, _ ->
                if (product != null) {
                    // A null product skips this call, so nothing is recorded and the screen stays
                    // open. A null orderId is sent as an empty string.
                    viewModel.purchasePackage(pack.id, product.orderId.orEmpty(), product.purchaseToken)
                }
            }
        )
    }
}
