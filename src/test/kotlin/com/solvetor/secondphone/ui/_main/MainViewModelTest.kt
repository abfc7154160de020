/*
 * Drives MainViewModel against a StubBackend. After a monthly subscription it loads the lines into
 * the database and renames the line, then checks the new name both at the backend and in the
 * stored rows. It then buys a second line, selects it at the backend, and reloads, expecting
 * NumberSession to hold both lines with the new one selected.
 */
package com.solvetor.secondphone.ui._main

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.NumberSession
import testing.StubBackend
import testing.idleUntil
import testing.record

/** J9: the main screen's ViewModel loads the user's lines and renames one, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val backend = StubBackend()
    private val api = backend.api
    private val db = backend.db

    @After
    fun stop() = backend.stop()

    @Test
    fun aRenamedNumberIsRenamedAtTheBackendAndLocally() {
        val line = backend.subscribe("US-1-monthly")
        val viewModel = MainViewModel(MainRepository(api, db))
        // Recording starts before any call, so the Idle state that follows the rename is captured.
        val states = backend.scope.record(viewModel.uiState)
        viewModel.getPurchasedNumbers(1)
        // The rename waits for the first load to reach the database, because the local check below
        // compares the stored rows.
        idleUntil { runBlocking { db.purchasedNumberDao().observeAll().first() }.isNotEmpty() }

        viewModel.renamePhone(line.id, "Work")
        idleUntil { states.any { it is MainViewModel.UiState.Idle } }
        assertEquals("Work", runBlocking { api.getPurchasedNumbers(null) }.data.single().phones.single().name)
        assertEquals(listOf(line.id to "Work"), runBlocking { db.purchasedNumberDao().observeAll().first() }.map { it.id to it.name })

        // Loading the lines again replaces the session's lines: the default is the backend's new one
        val second = runBlocking { api.buyAdditionalNumber("US-1-monthly", "GPA.2", "purchase-2", "GPA.2", "+13105550199", "") }
        runBlocking { api.selectPhone(second.data.numbers.by_phone.flatMap { it.phones }.first { it.id != line.id }.id) }
        viewModel.getPurchasedNumbers(2)
        idleUntil { NumberSession.phoneNumbers.size == 2 && NumberSession.selectedNumber()?.id != line.id }
    }
}
