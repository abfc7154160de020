/*
 * Tests the new-message contact search and its ContactAdapter over an in-memory Room database. The
 * search test records the results flow on a MainScope and issues two queries in turn. It then
 * inserts a contact and checks that the current query re-emits. It also checks that no results
 * from the earlier query arrive late. The adapter test binds one row to two contacts in turn. The
 * scope is cancelled and the database closed after each test.
 */
package com.solvetor.secondphone.ui.messages.create

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.db.Contact
import app.db.PhoneNumber
import com.solvetor.secondphone.R
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.record

/** J12: the new-message screen's contact search. */
@RunWith(RobolectricTestRunner::class)
class CreateMessageViewModelTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val scope = MainScope()

    @After
    fun stop() {
        scope.cancel()
        db.close()
    }

    @Test
    fun onlyTheLatestQueryListsResultsAlsoWhenContactsChange() {
        runBlocking { db.contactDao().insertAll(listOf(Contact("Ann", listOf(PhoneNumber("+15550101"))), Contact("Bob", listOf(PhoneNumber("+15550102"))))) }
        val viewModel = CreateMessageViewModel(ContactRepository(db))
        val results = scope.record(viewModel.results)
        viewModel.onContactsSearch("Ann")
        idleUntil { results.lastOrNull()?.map { it.name } == listOf("Ann") }

        viewModel.onContactsSearch("Bob")
        idleUntil { results.lastOrNull()?.map { it.name } == listOf("Bob") }
        // seen marks how many result lists existed once "Bob" was shown, so the later check covers
        // only emissions after the query changed.
        val seen = results.size
        runBlocking { db.contactDao().insert(Contact("Bobby", listOf(PhoneNumber("+15550103")))) }
        // Inserting Bobby must re-run the current "Bob" query and emit both names.
        idleUntil { results.lastOrNull()?.map { it.name } == listOf("Bob", "Bobby") }
        // Twenty rounds of idling and short sleeps give any leftover "Ann" search the chance to
        // emit late, so the next check would catch it.
        repeat(20) { idleUntil { true }; Thread.sleep(10) }
        // Every list emitted since the query changed must hold only Bob-prefixed names; an "Ann"
        // entry would mean the old query still emits.
        assertTrue(results.drop(seen).all { list -> list.all { it.name.startsWith("Bob") } })
    }

    @Test
    fun aRowBoundAgainShowsOnlyItsNewContactsNumbers() {
        val adapter = ContactAdapter(object : ContactAdapter.ContactClickListener {
            override fun onContactSelected(contactPhone: String) = Unit
        })
        // Ann has two numbers and Bob has none, so binding Bob after Ann shows whether Ann's
        // numbers linger on the reused row.
        adapter.submitList(listOf(Contact("Ann", listOf(PhoneNumber("+15550101"), PhoneNumber("+15550102")), id = 1), Contact("Bob", emptyList(), id = 2)))
        val row = adapter.createViewHolder(FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0)
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        // After rebinding to Bob, desc must be empty and the numbers list must have no adapter at
        // all.
        assertEquals("", row.itemView.findViewById<TextView>(R.id.desc)!!.text.toString())
        assertNull(row.itemView.findViewById<RecyclerView>(R.id.numbers)!!.adapter)
    }
}
