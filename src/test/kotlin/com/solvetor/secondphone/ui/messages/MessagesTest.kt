/*
 * Exercises the conversation ViewModel and the conversations-list ViewModel against a StubBackend,
 * and checks the conversation row adapter. Each test seeds the backend through api, builds a
 * ViewModel over a repository of api and db, and records its event flow on the backend's scope. It
 * then triggers an action and uses idleUntil to wait for an event. Finally it asserts both what
 * the screen shows and what the backend now holds. messagesOf and conversationsOf read only the
 * latest loaded event, so earlier states never count.
 */
package com.solvetor.secondphone.ui.messages

import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.conversation.Conversation
import com.solvetor.secondphone.models.chat.MessageObject
import com.solvetor.secondphone.ui.messages.conversation.MessagesRepository
import com.solvetor.secondphone.ui.messages.conversation.MessagesViewModel
import com.solvetor.secondphone.ui.messages.conversation.MessagesViewModel.UiState
import com.solvetor.secondphone.ui.messages.list.ConversationsViewModel
import com.solvetor.secondphone.ui.messages.list.ConversationsViewModel.UiEvent
import conversations.ConversationAdapter
import conversations.ConversationsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend
import testing.idleUntil
import testing.record
import java.time.Duration

/** J10 / J11: the conversation screen's and the conversations tab's ViewModels against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /**
     * A new StubBackend per test instance supplies api, db and scope, so the tests share no
     * backend or database state.
     */
    private val backend = StubBackend()
    private val api = backend.api
    private val db = backend.db
    private val scope = backend.scope
    private val to = "+15550001111"

    @After
    fun stop() = backend.stop()

    /**
     * Returns only the new line's id, which the tests pass wherever a phone id is expected.
     */
    private fun subscribe(plan: String) = backend.subscribe(plan).id

    /**
     * Takes the last MessagesLoaded event, or an empty list when none arrived, and keeps only
     * MessageObject entries before reading their message.
     */
    private fun messagesOf(events: List<UiState>) =
        (events.lastOrNull { it is UiState.MessagesLoaded } as UiState.MessagesLoaded?)?.messages.orEmpty()
            .filterIsInstance<MessageObject>().map { it.message }

    private fun conversationsOf(events: List<UiEvent>) =
        (events.lastOrNull { it is UiEvent.ConversationsUpdate } as UiEvent.ConversationsUpdate?)?.conversations.orEmpty()

    @Test
    fun aSentMessageIsStoredUnderItsNumberAndListed() {
        val line = subscribe("US-1-monthly")
        val viewModel = MessagesViewModel(MessagesRepository(api, db))
        val events = scope.record(viewModel.uiEvents)
        viewModel.requestRefresh() // as the screen's showLine does before the polling starts
        viewModel.getMessageSendStatus(to, line)
        idleUntil { events.any { it is UiState.MessagesLoaded } }

        // The recipient is given formatted, yet the assertion below expects it stored as
        // "+15550001111", so the send must reach the backend in that form.
        viewModel.sendMessage("Hello", "+1 555-000-1111", line)
        idleUntil { events.any { it is UiState.MessageSent } }
        // Advances the main looper's clock by two seconds so delayed work posted to it runs before
        // waiting for the message to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil { messagesOf(events).isNotEmpty() }
        assertEquals(listOf("Hello" to to), messagesOf(events).map { it.body to it.to })
        assertEquals(listOf("Hello"), runBlocking { api.getConversationMessages(to, line) }.data.map { it.body })

        val conversations = ConversationsViewModel(ConversationsRepository(api, db))
        val updates = scope.record(conversations.events)
        conversations.loadConversations()
        idleUntil { conversationsOf(updates).isNotEmpty() }
        assertEquals(listOf(Triple(to, line, "Hello")), conversationsOf(updates).map { Triple(it.foreign_number, it.phone_id, it.last_message) })
    }

    @Test
    fun aDeletedMessageLeavesTheConversationAndTheSelection() {
        val line = subscribe("US-1-monthly")
        runBlocking { listOf("First", "Second").forEach { api.sendMessage(to, line, it) } }
        val viewModel = MessagesViewModel(MessagesRepository(api, db))
        val events = scope.record(viewModel.uiEvents)
        viewModel.getMessageSendStatus(to, line)
        idleUntil { messagesOf(events).size == 2 }

        viewModel.selectMessage(MessageObject(messagesOf(events).first()))
        viewModel.deleteMessages()
        idleUntil { events.any { it is UiState.ShowSuccess } }
        assertTrue(viewModel.selectedMessageIds.isEmpty())
        assertEquals(listOf("Second"), runBlocking { api.getConversationMessages(to, line) }.data.map { it.body })
    }

    @Test
    fun aSendWithoutCreditsGivesTheNotAllowedEvent() {
        val line = subscribe("US-1-weekly")
        // Fifty sends at setup use up the weekly plan's credits, so the next send is refused; the
        // count of 50 afterwards shows the refused one stored nothing.
        runBlocking { repeat(50) { api.sendMessage(to, line, "Hi $it") } }
        val viewModel = MessagesViewModel(MessagesRepository(api, db))
        val events = scope.record(viewModel.uiEvents)

        viewModel.sendMessage("One more", to, line)
        idleUntil { events.any { it is UiState.Unauthorized } }
        // single() also requires the refusal to be reported exactly once.
        assertEquals("You have no credits left to send messages", events.filterIsInstance<UiState.Unauthorized>().single().errorMessage)
        assertEquals(50, runBlocking { api.getConversationMessages(to, line) }.data.size)
    }

    @Test
    fun aDeletedConversationIsGoneAndAFailedDeleteEndsItsSelection() {
        val line = subscribe("US-1-monthly")
        runBlocking { api.sendMessage(to, line, "Hello"); api.sendMessage("+15550002222", line, "Hi") }
        val viewModel = ConversationsViewModel(ConversationsRepository(api, db))
        val events = scope.record(viewModel.events)
        viewModel.loadConversations()
        idleUntil { conversationsOf(events).size == 2 }
        // partition puts the +15550002222 conversation in gone and the other in kept.
        val (gone, kept) = conversationsOf(events).partition { it.foreign_number == "+15550002222" }

        // deleted elsewhere first: the backend refuses, and the next delete sends only the next selection
        viewModel.selectConversation(gone.single())
        runBlocking { api.deleteConversation(gone.single().id) }
        viewModel.deleteConversations()
        idleUntil { events.any { it is UiEvent.Error } }
        viewModel.selectConversation(kept.single())
        viewModel.deleteConversations()
        idleUntil { events.any { it is UiEvent.Message } }
        // The last shown list has dropped kept but still holds gone, which left the backend
        // outside the ViewModel; the backend itself now holds no conversations.
        assertEquals(listOf(gone.single()), conversationsOf(events))
        assertTrue(runBlocking { api.getConversations() }.data.conversations.isEmpty())
    }

    @Test
    fun aRowThatShowedASelectedConversationLosesTheHighlightForAnUnselectedOne() {
        val adapter = ConversationAdapter(object : ConversationAdapter.ItemListener {
            override fun onItemClick(conversation: Conversation) = Unit
            override fun onItemLongClick(conversation: Conversation) = Unit
        })
        // Every field is fixed except the last argument, which sets whether the conversation
        // counts as selected.
        fun conversation(id: String, selected: Boolean) =
            Conversation(id, to, "p1", "Line 1", "Hi", "2024-05-01T10:20:30.123456Z", true, false, null, null, false, selected)
        adapter.submitList(listOf(conversation("c1", selected = true), conversation("c2", selected = false)))
        // One row is bound first to the selected item and then to the unselected one, reusing the
        // same view as recycling would.
        val row = adapter.createViewHolder(FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0)
        val plain = row.itemView.background
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        // The background must be the very object the row had before any binding, so a selected
        // highlight does not stay on the reused row.
        assertSame(plain, row.itemView.background)
    }
}
