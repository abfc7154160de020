/*
 * Exercises calls and line selection end to end. A StubBackend holds a weekly line subscribed when
 * the test object is built. CallViewModel asks the backend whether a call may go out,
 * Voice.connect is driven with the token the backend issued, and RecentCallsViewModel then lists
 * the call. Other tests run out the credits, switch the selected line through
 * ChangeNumberViewModel, and check that CallTonePlayer delays playback until its SoundPool has
 * loaded every tone.
 */
package com.solvetor.secondphone.ui.calls

import android.media.SoundPool
import app.changenumber.ChangeNumberRepository
import app.recentcalls.RecentCallsRepository
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.recent_calls.TYPE
import com.solvetor.secondphone.ui.calls.ongoing.CallRepository
import com.solvetor.secondphone.ui.calls.ongoing.CallTonePlayer
import com.solvetor.secondphone.ui.calls.ongoing.CallViewModel
import com.solvetor.secondphone.ui.calls.ongoing.CallViewModel.CallEvent
import com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel
import com.solvetor.secondphone.ui.calls.recents.RecentCallsViewModel.RecentCallState
import com.solvetor.secondphone.ui.multiline.change_number.ChangeNumberViewModel
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend
import com.solvetor.secondphone.ui._onboarding.collectUntil
import kotlinx.coroutines.flow.MutableStateFlow
import util.CreditChecker

/** Calls and lines through the app's ViewModels, the stub backend and the Twilio stand-in. */
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = StubBackend()
    private val db = backend.db
    private val api = backend.api

    /** A weekly plan: 50 credits, 25 calls. */
    private val line = backend.subscribe("US-1-weekly")

    @After
    fun stop() = backend.stop()

    /**
     * A new ViewModel per call, so the events read here come only from this status check. The
     * result is either permission to call or the message shown instead.
     */
    private fun placeCall(to: String): CallEvent {
        val viewModel = CallViewModel(CallRepository(api, db))
        viewModel.checkCallStatus(to, line.id)
        return viewModel.events.collectUntil { it is CallEvent.CallAllowed || it is CallEvent.ShowMessage }.last()
    }

    @Test
    fun aCallIsAllowedWhileCreditsRemainConnectsAndShowsInRecentCalls() {
        // The token must be saved first, because the connect options below read it back from
        // CreditChecker.
        CreditChecker.saveToken(runBlocking { api.getCallToken() }.data.token)
        val allowed = placeCall("+15550001111") as CallEvent.CallAllowed

        // As CallActivity.connectCall does
        val options = ConnectOptions.Builder(CreditChecker.callToken())
            .params(mapOf("to" to "+15550001111", "from_phone_id" to allowed.fromNumberId)).build()
        // A StateFlow lets the shared collectUntil helper wait for the connected callback; null
        // means not connected yet.
        val connected = MutableStateFlow<Call?>(null)
        Voice.connect(app, options, object : Call.Listener {
            override fun onConnectFailure(call: Call, callException: CallException) = Unit
            override fun onRinging(call: Call) = Unit
            override fun onConnected(call: Call) { connected.value = call }
            override fun onReconnecting(call: Call, callException: CallException) = Unit
            override fun onReconnected(call: Call) = Unit
            override fun onDisconnected(call: Call, callException: CallException?) = Unit
            override fun onCallQualityWarningsChanged(
                call: Call,
                currentWarnings: MutableSet<Call.CallQualityWarning>,
                previousWarnings: MutableSet<Call.CallQualityWarning>
            ) = Unit
        })
        // The !! holds only if onConnected fired within the 10 s wait.
        assertEquals(Call.State.CONNECTED, connected.collectUntil { it != null }.last()!!.state)

        val recentCalls = RecentCallsViewModel(RecentCallsRepository(api, db))
        recentCalls.getRecentCalls()
        val calls = (recentCalls.state.collectUntil { it is RecentCallState.LoadedState }.last() as RecentCallState.LoadedState).list
        assertEquals(listOf("+15550001111" to TYPE.OUTGOING), calls.map { it.contactNumber to it.type })
    }

    @Test
    fun withNoCreditsLeftTheBackendsRefusalReachesTheScreen() {
        // Per the 50 credits and 25 calls of the weekly plan, each call costs 2 credits, so 25
        // status checks spend the whole 50 before the real attempt.
        repeat(25) { runBlocking { api.getCallStatus("+15550001111", line.id) } }

        val refused = placeCall("+15550002222") as CallEvent.ShowMessage

        assertEquals("You have no credits left for calls", refused.message)
    }

    @Test
    fun aPickedLineBecomesTheSelectedLine() {
        // The second line is bought straight through the Api, skipping billing, so only the
        // selection flow is under test.
        val second = runBlocking {
            api.buyAdditionalNumber("US-1-weekly", "GPA.2", "purchase-2", "GPA.2", "+12125550124", "us-212")
            api.getPurchasedNumbers(null).data.single().phones.single { it.number == "+12125550124" }
        }
        val viewModel = ChangeNumberViewModel(ChangeNumberRepository(api, db))

        viewModel.refreshNumbers()
        // The list is read only after loading ends and holds both lines, so selectNumber finds the
        // second one.
        viewModel.events.collectUntil { it is ChangeNumberViewModel.UiState.LoadingState && !it.loading }
        viewModel.numbers.collectUntil { it.size == 2 }
        viewModel.selectNumber(viewModel.numbers.value.single { it.id == second.id })
        viewModel.events.collectUntil { it is ChangeNumberViewModel.UiState.NumberSelected }

        // The selection must reach both sides: the database's selected row and the single line
        // marked current at the backend.
        assertEquals(second.id, runBlocking { db.purchasedNumberDao().observeSelected().first() }!!.id)
        assertEquals(listOf(second.id), runBlocking { api.getPurchasedNumbers(null) }.data.single().phones.filter { it.current }.map { it.id })
    }

    @Test
    fun theRingingToneAskedForWhileTheTonesLoadSoundsOnceAllAreLoaded() {
        val tones = CallTonePlayer(app)
        // soundPool is private, so reflection reads it to get its Robolectric shadow, which can
        // fire load callbacks and report what was played.
        val pool = shadowOf(CallTonePlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(tones) as SoundPool)
        tones.playOutgoing()
        pool.notifyResourceLoaded(R.raw.incoming, true)
        // Outgoing was requested before any tone loaded, and it stays silent while other tones are
        // still loading; it plays only after the last load completes.
        assertFalse(pool.wasResourcePlayed(R.raw.outgoing))
        pool.notifyResourceLoaded(R.raw.disconnect, true)
        pool.notifyResourceLoaded(R.raw.outgoing, true)
        assertTrue(pool.wasResourcePlayed(R.raw.outgoing))
    }
}
