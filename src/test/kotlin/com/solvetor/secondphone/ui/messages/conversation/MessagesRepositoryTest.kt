/*
 * Runs MessagesRepository against a BackendServer started on the port of the app's api_base_url,
 * with an in-memory Room database and the app's own Api. The test subscribes to obtain a line,
 * sends a message through the repository and reads conversations back. Each repository call
 * returns a flow, and last() waits for its final emission, which carries the result. The server
 * and database are closed after each test.
 */
package com.solvetor.secondphone.ui.messages.conversation

import android.net.Uri
import androidx.room.Room
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import backend.BackendServer
import com.solvetor.secondphone.R
import com.solvetor.secondphone.db.AppDatabase
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A round trip through the app's own repository and Api against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MessagesRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taking the port from the configured base URL is what lets the Api built below reach this
     * server.
     */
    private val server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    private val api = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))

    @After
    fun stop() {
        server.stop()
        db.close()
    }

    @Test
    fun aSentMessageIsListedInItsConversation() = runBlocking {
        val line = api.subscribe("US-1-monthly", "GPA.1", "GPA.1", "purchase-1", "+12125550123", "us-212").data.phones.single()
        val repository = MessagesRepository(api, db)

        val sent = repository.sendMessage(phoneNumber = "+15550001111", id = line.id, body = "Hello").last()
        assertTrue(sent.data!!.success)

        val messages = repository.getConversationMessages(phoneNumber = "+15550001111", id = line.id).last().data!!.data
        assertEquals(listOf("Hello"), messages.map { it.body })
        // The sender recorded is the line's own number given at subscribe.
        assertEquals("+12125550123", messages.single().from)
        // A different foreign number on the same line yields an empty conversation rather than
        // failing.
        assertEquals(0, repository.getConversationMessages(phoneNumber = "+15550002222", id = line.id).last().data!!.data.size)
    }
}
