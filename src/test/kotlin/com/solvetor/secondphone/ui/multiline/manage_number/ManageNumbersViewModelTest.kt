/*
 * Tests ManageNumbersViewModel with two lines held both at the backend and in the database. The
 * field initialisers set up the state in order. First comes a subscription, then a second bought
 * line, then every backend line is stored as a PurchasedNumber. untilShown first loads the list
 * until both lines show, then runs the action and waits until the shown lines satisfy done. Each
 * test finally checks that the backend and the stored rows agree.
 */
package com.solvetor.secondphone.ui.multiline.manage_number

import app.db.PurchasedNumber
import app.settings.BackendCase
import com.solvetor.secondphone.models.manage_numbers.NumberObject
import com.solvetor.secondphone.ui.multiline.manage_number.ManageNumbersViewModel.UiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Two New York lines, the first the default, stored as the app stores the backend's lines. */
@RunWith(RobolectricTestRunner::class)
class ManageNumbersViewModelTest : BackendCase() {
    /**
     * Field initialisers run top to bottom, so the first line exists before the second is bought
     * and the stored rows include both.
     */
    private val first = subscribe()
    private val second = runBlocking {
        api.buyAdditionalNumber("US-1-weekly", "GPA.2", "token-2", "GPA.2", "+12125550124", "us-212")
        val lines = api.getPurchasedNumbers(null).data.flatMap { country ->
            country.phones.map { PurchasedNumber(it.id, country.country, country.phone_type, it.number, it.name, it.current) }
        }
        db.purchasedNumberDao().insertAll(lines)
        // The id of the last line listed is taken as the newly bought one.
        lines.last().id
    }
    private val viewModel = ManageNumbersViewModel(ManageNumbersRepository(api, db))

    /**
     * Reads the last NumbersLoaded state and keeps only NumberObject rows, so country headers are
     * not counted.
     */
    private fun shownLines(states: List<UiState>) =
        states.filterIsInstance<UiState.NumbersLoaded>().lastOrNull()?.data.orEmpty()
            .filterIsInstance<NumberObject>().map { it.purchasedPhoneNumber }

    private fun untilShown(action: () -> Unit, done: (List<PurchasedNumber>) -> Boolean) {
        // Waiting until both lines show ensures done judges the action's effect and not the
        // initial load.
        viewModel.uiState.collectUntil({ viewModel.getAllPurchasedNumbers() }) { shownLines(it).size == 2 }
        viewModel.uiState.collectUntil(action) { done(shownLines(it)) }
    }

    private fun backendLines() = runBlocking { api.getPurchasedNumbers(null).data.flatMap { it.phones } }

    private fun storedLines() = runBlocking { db.purchasedNumberDao().observeAll().first() }

    @Test
    fun renamingALineRenamesItAtTheBackendAndInTheDatabase() {
        untilShown({ viewModel.renamePhone(second, "Work") }) { lines -> lines.any { it.name == "Work" } }
        assertEquals("Work", backendLines().single { it.id == second }.name)
        assertEquals("Work", storedLines().single { it.id == second }.name)
    }

    @Test
    fun selectingALineMakesItTheDefaultAtTheBackendAndInTheDatabase() {
        untilShown({ viewModel.selectPhoneAsDefault(second) }) { lines -> lines.any { it.id == second && it.isSelected } }
        assertEquals(listOf(second), backendLines().filter { it.current }.map { it.id })
        assertEquals(listOf(second), storedLines().filter { it.isSelected }.map { it.id })
    }

    @Test
    fun deletingALineRemovesItAtTheBackendAndInTheDatabase() {
        untilShown({ viewModel.deleteNumber(first) }) { lines -> lines.size == 1 }
        assertEquals(listOf(second), backendLines().map { it.id })
        // After the first line is deleted, the remaining line must be stored as selected.
        assertEquals(listOf(second to true), storedLines().map { it.id to it.isSelected })
    }
}
