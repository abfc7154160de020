/*
 * Checks that the manage-plans ViewModel lists each subscribed country's plans exactly once. The
 * subscriber holds a US line and a Canadian line and has bought the weekly package at the store.
 * The store is set to answer paid, and the offerings are fetched before the purchase. Only then is
 * the ViewModel built, and its events are collected until a Success arrives.
 */
package com.solvetor.secondphone.ui.manage_plans

import android.os.Looper
import app.settings.BackendCase
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.solvetor.secondphone.ui.manage_plans.ManagePlansViewModel.UiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManagePlansViewModelTest : BackendCase() {

    @Test
    fun eachCountrysPlansAreListedOnce() {
        subscribe()
        runBlocking { api.buyAdditionalNumber("CA-2-weekly", "GPA.2", "token-2", "GPA.2", "+14165550199", "ca-416") }
        // the store's weekly subscription, paid by the test
        Purchases.sharedInstance.setStoreAnswersPaid(true)
        var weekly: Package? = null
        Purchases.sharedInstance.getOfferingsWith { weekly = it["plans"]!!.availablePackages.first { p -> p.product.id == "secondphone.weekly" } }
        // getOfferingsWith delivers its result through the main looper, so idling it runs the
        // callback; without this, weekly stays null and the !! below throws.
        shadowOf(Looper.getMainLooper()).idle()
        purchase(weekly!!)

        val viewModel = ManagePlansViewModel(ManagePlansRepository(api))
        // Every Success list is flattened together, so a repeated emission would show up as a
        // duplicated country.
        val shown = viewModel.eventsFlow.collectUntil({ viewModel.checkForFreeTrial() }) { states -> states.any { it is UiState.Success } }
            .filterIsInstance<UiState.Success>().flatMap { it.data }

        assertEquals(listOf("United States", "Canada"), shown.map { it.country })
        shown.forEach { country ->
            assertEquals(4, country.plans.distinctBy { it.id }.size)
            assertEquals(4, country.plans.size)
            assertTrue(country.plans.all { it.revenueCatPackage != null })
            assertEquals("secondphone.weekly", country.subscribedSKU)
        }
    }
}
