/*
 * Tests SettingsViewModel over the backend and the database. loadSettings calls getSettings and
 * collects until either a settings state or an error state arrives. One test reads the plan,
 * credits and number of a fresh subscription. Another switches the default network off to get the
 * no-internet error, then back on, and retries with the same ViewModel. A third checks that the
 * selected line is read from the stored rows.
 */
package com.solvetor.secondphone.ui.settings

import android.net.ConnectivityManager
import app.db.PurchasedNumber
import app.settings.BackendCase
import app.settings.SettingsRepository
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui.settings.SettingsViewModel.ViewState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest : BackendCase() {
    private val viewModel = SettingsViewModel(SettingsRepository(api, db))

    private fun loadSettings() = viewModel.stateFlow.collectUntil({ viewModel.getSettings() }) { states ->
        states.any { it is ViewState.SettingsState || it is ViewState.ErrorState }
    }

    @Test
    fun settingsShowThePlanCreditsAndNumberTheBackendHolds() {
        subscribe()
        val settings = loadSettings().filterIsInstance<ViewState.SettingsState>().single().settings
        assertEquals("weekly", settings.plan.plan_type)
        assertEquals(50, settings.subscription.remaining_credits)
        assertEquals("+12125550123", settings.phone!!.number)
    }

    @Test
    fun afterAnErrorARetryLoadsTheSettings() {
        subscribe()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // With the default network inactive, the load ends in ErrorState carrying the no_internet
        // string.
        connectivity.setDefaultNetworkActive(false)
        val error = loadSettings().filterIsInstance<ViewState.ErrorState>().single()
        assertEquals(app.getString(R.string.no_internet), error.message)

        connectivity.setDefaultNetworkActive(true)
        // The same ViewModel is reused, so a load after an error state must still reach
        // SettingsState.
        assertEquals(50, loadSettings().filterIsInstance<ViewState.SettingsState>().single().settings.subscription.remaining_credits)
    }

    @Test
    fun theSelectedLineComesFromTheDatabase() {
        runBlocking {
            db.purchasedNumberDao().insertAll(listOf(
                PurchasedNumber("1", "US", "mobile", "+12125550123", "Home", isSelected = false),
                PurchasedNumber("2", "US", "mobile", "+12125550124", "Work", isSelected = true)
            ))
        }
        // single() requires exactly one state: a NumberState for the row stored as selected, here
        // "Work" rather than the first row.
        val states = viewModel.stateFlow.collectUntil({ viewModel.getSelectedPurchasedNumber() }) { it.isNotEmpty() }
        assertEquals("Work", (states.single() as ViewState.NumberState).number!!.name)
    }
}
