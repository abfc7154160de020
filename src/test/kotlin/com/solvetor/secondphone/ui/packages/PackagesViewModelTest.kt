/*
 * Tests PackagesViewModel against the backend and the store. hundredCredits loads the packages and
 * picks the credits-100 one. purchase then buys its store package and, on success, hands the order
 * id and token to purchasePackage. With the store answering unpaid, the store's error must come
 * back and credits must stay at 50. With the store answering paid, the flow must reach
 * PurchasedState.
 */
package com.solvetor.secondphone.ui.packages

import app.settings.BackendCase
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.solvetor.secondphone.ui.packages.PackagesViewModel.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A package is bought at the store, then registered with the backend, as PackagesActivity does. */
@RunWith(RobolectricTestRunner::class)
class PackagesViewModelTest : BackendCase() {
    private val viewModel = PackagesViewModel(PackagesRepository(api))

    private fun hundredCredits() = viewModel.state.collectUntil({ viewModel.loadPackages() }) { states ->
        states.any { it is UiState.PackagesLoadedState }
    }.filterIsInstance<UiState.PackagesLoadedState>().single().data.single { it.id == "credits-100" }

    @Test
    fun anUnpaidPurchaseEndsInTheStoresErrorAndAddsNoCredits() {
        subscribe()
        val pack = hundredCredits()
        var error: PurchasesError? = null
        // error captures the failure passed to onError, while the trailing lambda registers a
        // successful purchase with the ViewModel.
        purchase(pack.revenueCatPackage!!, onError = { error = it }) { viewModel.purchasePackage(pack.id, it.orderId.orEmpty(), it.purchaseToken) }
        assertEquals(PurchasesErrorCode.PurchaseNotAllowedError, error!!.code)
        // 50 is the subscription's starting balance, so no credits were added.
        assertEquals(50, credits())
    }

    @Test
    fun aPaidPurchaseAddsThePackagesCreditsAtTheBackend() {
        subscribe()
        Purchases.sharedInstance.setStoreAnswersPaid(true)
        val pack = hundredCredits()
        val states = viewModel.state.collectUntil({
            purchase(pack.revenueCatPackage!!) { viewModel.purchasePackage(pack.id, it.orderId.orEmpty(), it.purchaseToken) }
        }) { it.contains(UiState.PurchasedState) }
        assertTrue(states.contains(UiState.PurchasedState))
        // The starting 50 plus the package's 100 gives 150.
        assertEquals(150, credits())
    }
}
