/*
 * Drives the call and push features end to end under Robolectric, through the real screens,
 * services and backend API. Each test first makes a subscribed user with a store purchase and the
 * backend's subscribe call. It then launches the app from its launcher intent and acts on views
 * found by id, waiting on the run's conditions between steps. Device contacts come from a stub
 * provider, so calls and notifications show the contact's name. Push tests feed `RemoteMessage`
 * data straight into the messaging service and read the posted notifications back from the shadow
 * `NotificationManager`.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import app.recentcalls.RecentCallDetailsSheet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseWith
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.subscription.SubscriptionPhone
import com.solvetor.secondphone.services.call.IncomingCallNotificationService
import com.solvetor.secondphone.services.fcm.MyFirebaseMessagingService
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.solvetor.secondphone.ui.calls.ongoing.OngoingCallMoreSheet
import com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment
import com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivity
import com.solvetor.secondphone.ui.dialer.DialerFragment
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivity
import com.solvetor.secondphone.ui.messages.list.ConversationsFragment
import com.solvetor.secondphone.ui.splash.StartActivity
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.Voice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppRun
import util.AppPreferences

/**
 * The stub provider stores this as the contact's normalized number. The pushes, backend calls and
 * asserted extras all use it too, so every place compares against one form.
 */
private const val CLEO = "+15550303"

/** J17 call screen, J18 recent calls, J23 message push, J24 call push, J25 incoming-call service. */
@RunWith(RobolectricTestRunner::class)
class CallsJobsTest {

    /** The device's contacts: Cleo, her number saved with a space and a dash, the device's normalized form beside it. */
    class DeviceContacts : ContentProvider() {
        /**
         * Ignores projection, selection and sort: any query on `Phone.CONTENT_URI` returns the one
         * phone row, and any other URI returns the one contact row. Both rows carry contact id 3.
         * The saved number keeps its display formatting, while the normalized column holds `CLEO`,
         * so lookups by normalized number still find the contact.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            if (uri == Phone.CONTENT_URI) MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER))
                .apply { addRow(arrayOf<Any?>(3, "+1 555-0303", Phone.TYPE_MOBILE, null, CLEO)) }
            else MatrixCursor(arrayOf(Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_URI))
                .apply { addRow(arrayOf<Any?>(3, "Cleo", null)) }

        /**
         * Returning true lets the provider be installed. The write methods below change nothing
         * and report nothing changed.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The device's contacts readable, as after the user allowed it. */
    private fun AppRun.withContacts() = apply {
        // Registers the stub under the real contacts authority, so every contacts query the app
        // makes reaches `DeviceContacts`.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        // Microphone permission is granted with contacts so that call screens started by these
        // tests can connect audio without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO)
    }

    /** A push as Firebase delivers it. */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage(bundleOf(*data))

    /**
     * Keys in the shape the Twilio Voice SDK reads from a call push. `type` picks an invite or a
     * cancel, and `sid` ties a cancel to its invite.
     */
    private fun callPush(type: String, sid: String) =
        push("twi_message_type" to type, "twi_call_sid" to sid, "twi_from" to CLEO, "twi_to" to "+12125550123")

    /**
     * Reads the notifications currently posted. A cancelled notification drops out, which is how
     * j24 sees the ringing one go.
     */
    private val AppRun.notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * A new client and API are built from the app context on every access, so each `api` use is
     * independent of the last.
     */
    private val AppRun.api get() = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))

    /**
     * A subscribed user, as the plans screen makes one: the weekly plan (50 credits, 2 a call) bought in
     * the store (a test's own paid answer), then registered at the backend with a New York line.
     */
    private fun AppRun.subscribe(): SubscriptionPhone {
        // The store is told to answer purchases as paid before offerings are fetched; otherwise
        // the purchase callback would not yield a transaction.
        val store = Purchases.sharedInstance.apply { setStoreAnswersPaid(true) }
        var bought: StoreTransaction? = null
        // The offering and purchase callbacks may run later, so the transaction is captured into
        // `bought` and waited on below. `first` throws if no offering has the weekly product.
        store.getOfferingsWith { offerings ->
            val weekly = offerings.all.values.flatMap { it.availablePackages }.first { it.product.id == "secondphone.weekly" }
            // The purchase needs an Activity; a bare one from Robolectric serves, since only the
            // returned transaction is used.
            store.purchaseWith(PurchaseParams.Builder(Robolectric.buildActivity(Activity::class.java).get(), weekly).build()) { it, _ -> bought = it }
        }
        // Blocks until the purchase callback has stored its transaction. The `!!` reads below
        // depend on it.
        until { bought != null }
        return runBlocking {
            // The order id fills two arguments and the purchase token another, matching the
            // registration call's parameters. `single()` then fails the test unless the backend
            // returns exactly one line.
            api.subscribe("US-1-weekly", bought!!.orderId!!, bought!!.orderId!!, bought!!.purchaseToken, "+12125550123", "us-212")
        }.data.phones.single()
    }

    /** Starts the app from the launcher; the subscribed user is led to the main screen, here on [tab]. */
    private fun AppRun.start(tab: Int): MainActivity {
        // Uses the launcher intent, so the app's real start path decides where the user lands.
        launch<StartActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The start screen moves on asynchronously; waiting for the next started activity keeps
        // `follow` from finding nothing.
        until { shadowOf(app).peekNextStartedActivity() != null }
        val main = follow<MainActivity>()!!
        // Selecting the bottom bar item is what switches tabs. The idle after it lets the fragment
        // transaction finish before the caller looks up the tab's fragment.
        main.v<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = tab
        idle()
        return main
    }

    /**
     * `single()` throws on zero or several fragments of `T`, so callers also assert that exactly
     * one such tab or sheet is attached.
     */
    private inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * The `!!` turns a missing view id into an immediate failure at the lookup rather than later.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    /**
     * `performClick` returns true only when a click listener handled the click, so a button with
     * no handler fails the test here.
     */
    private fun View.click(id: Int) = assertTrue(v<View>(id).performClick())
    private fun Activity.click(id: Int) = assertTrue(v<View>(id).performClick())

    /**
     * Pulls the list down past the refresh distance, as a finger does. The spinner's animation end is
     * reported to it by the view's draw pass, which Robolectric does not make: it is reported here.
     */
    private fun AppRun.pull(layout: SwipeRefreshLayout) {
        // Every event shares one down time, so the layout treats them as one gesture.
        val time = SystemClock.uptimeMillis()
        // Each event is recycled right after dispatch, since the layout does not keep it.
        fun touch(action: Int, y: Float) = MotionEvent.obtain(time, time, action, 100f, y, 0)
            .also { layout.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 10f)
        // From y=10 to 1500 in steps of 50 gives 30 moves. That is far beyond the refresh trigger
        // distance on any normal screen.
        for (y in 50..1500 step 50) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 1500f)
        // The spinner is the layout's only `ImageView` child; `single` fails if that ever changes.
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it is ImageView }
        // `onAnimationEnd` is protected on `View`, so it is looked up there and made accessible.
        // The invocation still dispatches to the spinner's own override, which ends the refresh
        // start.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        idle()
    }

    private fun RecyclerView.texts(position: Int): List<String> {
        // A detached RecyclerView has no size and binds no rows. Measuring and laying it out at
        // 1080×1920 binds the visible rows, so the holder lookup below can find position 0.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        val row = findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup
        // Only the row's direct `TextView` children are read, in layout order, so `first()` is the
        // row's first text.
        return (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
    }

    /**
     * The dialer digits 5,5,5,1,2,3,4 form "5551234". The call screen title and recents row are
     * expected as "+1 5551234", with the prefix the app adds.
     */
    @Test
    fun j17_anOutgoingCallFromTheDialerConnectsMutesTakesDigitsEndsAndShowsInRecentCalls_aRefusedOneShowsWhy() = AppRun().use { run ->
        shadowOf(run.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val line = run.subscribe()
        val main = run.start(R.id.nav_dialer)
        val dialer = main.fragment<DialerFragment>().requireView()
        // The dialer is usable only once the line selector shows, meaning the subscribed line has
        // loaded.
        run.until { dialer.v<View>(R.id.change_number_lyt).isShown }
        listOf(R.id.phone_5, R.id.phone_5, R.id.phone_5, R.id.phone_1, R.id.phone_2, R.id.phone_3, R.id.phone_4)
            .forEach { dialer.click(it) }
        dialer.click(R.id.call_btn)

        val call = run.follow<CallActivity>()!!
        // The chronometer shows once the call has connected, so mute and keypad are tried on a
        // live call.
        run.until { call.v<View>(R.id.chronometer).isShown }
        assertEquals("+1 5551234", call.v<TextView>(R.id.title).text.toString())
        call.click(R.id.mute)
        // A non-null background is taken as the mute button's on state after the click.
        assertTrue(call.v<View>(R.id.mute).background != null)
        call.click(R.id.keypad)
        run.idle()
        // The keypad is a sheet added by fragment transaction, found only after the idle above.
        val keypad = call.fragment<OngoingCallMoreSheet>().requireView()
        keypad.click(R.id.phone_7)
        assertEquals("7", keypad.v<TextView>(R.id.number_to_call).text.toString())
        call.click(R.id.end_call_btn)
        run.until { call.isFinishing }

        main.v<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.nav_call_history
        run.idle()
        val recents = main.fragment<RecentCallsFragment>().requireView()
        // Recents load on pull-to-refresh here, so the ended call shows only after the pull.
        run.pull(recents.v(R.id.swipe_refresh))
        assertEquals("+1 5551234", recents.v<RecyclerView>(R.id.recent_calls).texts(0).first())

        // The rest of the credits used up, the backend refuses the next call and the screen says why
        repeat(24) { runBlocking { run.api.getCallStatus("+15550009999", line.id) } }
        main.v<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.nav_dialer
        // The number typed earlier is still in the dialer, so the call button redials it without
        // new digits.
        dialer.click(R.id.call_btn)
        val refused = run.follow<CallActivity>()!!
        // The refused call's screen closes on its own; the toast read below holds the backend's
        // reason.
        run.until { refused.isFinishing }
        assertEquals("You have no credits left for calls", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j18_recentCallsAreListedWithTheirContactsCallBackAndTheDetailsSheetActs() = AppRun().use { run ->
        val line = run.withContacts().subscribe()
        // One call to the contact's number on the backend gives recents exactly one row to list.
        runBlocking { run.api.getCallStatus(CLEO, line.id) }
        // The device contacts come in as the app starts
        val main = run.start(R.id.nav_call_history)
        val list = main.fragment<RecentCallsFragment>().requireView().v<RecyclerView>(R.id.recent_calls)
        // The row count and the name are both waited on. The name comes from matching the call's
        // number against device contacts, which may arrive after the list.
        run.until { list.adapter?.itemCount == 1 && list.texts(0).first() == "Cleo" }

        // Calling back
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val call = run.follow<CallActivity>()!!
        // A call back goes to the row's number from the user's line id, passed as the `NUMBER` and
        // `FROM_NUMBER` extras.
        assertEquals(CLEO to line.id, call.intent.getStringExtra("NUMBER") to call.intent.getStringExtra("FROM_NUMBER"))
        run.until { call.v<View>(R.id.chronometer).isShown && call.v<TextView>(R.id.title).text.toString() == "Cleo" }
        call.click(R.id.end_call_btn)

        // The details sheet: contact info, then message
        fun sheet(): View {
            list.findViewHolderForAdapterPosition(0)!!.itemView.v<View>(R.id.more_btn).performClick()
            run.idle()
            return main.fragment<RecentCallDetailsSheet>().requireView()
        }
        sheet().click(R.id.contact_info_btn)
        val preview = shadowOf(run.app).nextStartedActivity
        // Expects contact id 1, not the provider's id 3, so the preview receives the app's own
        // contact id.
        assertEquals(PreviewContactActivity::class.java.name to 1, preview.component!!.className to preview.getIntExtra("CONTACT_ID", 0))
        // Lets the first sheet's dismissal finish, so the second `sheet()` call finds exactly one
        // details sheet.
        run.idle()
        sheet().click(R.id.send_message_btn)
        val messages = shadowOf(run.app).nextStartedActivity
        assertEquals(MessagesActivity::class.java.name, messages.component!!.className)
        assertEquals(CLEO to line.id, messages.getStringExtra("NUMBER") to messages.getStringExtra("FROM_NUMBER"))
    }

    @Test
    fun j23_aMessagePushIsNotifiedSavesItsTokenReloadsTheConversationsAndOpensTheAppOnIt() = AppRun().use { run ->
        val line = run.withContacts().subscribe()
        val main = run.start(R.id.nav_messages)
        val list = main.fragment<ConversationsFragment>().requireView().v<RecyclerView>(R.id.conversations)
        runBlocking { run.api.sendMessage(CLEO, line.id, "See you") }
        // The message sent through the API alone does not reload the list; only the push below
        // does.
        assertEquals(0, list.adapter?.itemCount ?: 0)
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        service.onNewToken("fcm-token-2")
        // `onNewToken` stores the token in preferences, where later registrations read it.
        assertEquals("fcm-token-2", AppPreferences.fcmToken)
        // A push without its type shows nothing, and nothing fails on the main thread
        val failures = mutableListOf<Throwable>()
        // Collects anything thrown on this thread while the typeless push is processed; the
        // handler is removed right after so later failures surface normally.
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> failures += e }
        service.onMessageReceived(push("title" to CLEO, "subtitle" to "No type", "conversation_id" to "c3"))
        run.idle()
        Thread.currentThread().uncaughtExceptionHandler = null
        // Asserts at once that nothing was thrown and nothing was notified for the push without a
        // type.
        assertEquals(emptyList<Throwable>() to 0, failures to run.notifications.size)
        service.onMessageReceived(push("type" to "messages", "title" to CLEO, "subtitle" to "See you", "conversation_id" to "c1"))
        service.onMessageReceived(push("type" to "messages", "title" to "+15550404", "subtitle" to "Hi", "conversation_id" to "c2"))
        // Both message pushes give two notifications because their conversation ids differ. The
        // list shows one conversation, since only the contact's conversation exists at the
        // backend.
        run.until { list.adapter?.itemCount == 1 && run.notifications.size == 2 }

        // Each on an existing channel, titled with the sender's contact name, opening the app on the sender's number
        val manager = run.app.getSystemService(NotificationManager::class.java)!!
        // Every notification's channel id must name a channel created on the manager, or it would
        // not display on current Android.
        assertTrue(run.notifications.all { manager.getNotificationChannel(it.channelId) != null })
        val cleo = run.notifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "Cleo" }
        assertEquals("See you", cleo.extras.getString(Notification.EXTRA_TEXT))
        // The last saved intent of each notification's tap carries the sender's number, so each
        // opens its own conversation.
        val numbers = run.notifications.map { shadowOf(it.contentIntent).savedIntents.last().getStringExtra("NUMBER") }
        assertEquals(setOf(CLEO, "+15550404"), numbers.toSet())
        cleo.contentIntent.send()
        // A tap first opens the start screen, carrying the number and the notification type for it
        // to route on.
        val open = run.follow<StartActivity>()!!.intent
        assertEquals(CLEO to "messages", open.getStringExtra("NUMBER") to open.getStringExtra("NOTIFICATION_TYPE"))

        // Two pushes with no conversation share one notification; its tap follows the later one
        service.onMessageReceived(push("type" to "messages", "title" to "+15550505", "subtitle" to "Yo"))
        run.until { run.notifications.size == 3 }
        service.onMessageReceived(push("type" to "settings", "title" to "Your plan", "subtitle" to "Renewed"))
        // The settings push also lacks a conversation id. It takes over the shared notification
        // instead of adding one, so only the title is waited on.
        run.until { run.notifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Your plan" } }
        run.notifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "Your plan" }.contentIntent.send()
        val later = run.follow<StartActivity>()!!.intent
        // The later push's title is what arrives in the `NUMBER` extra, with the settings type
        // beside it.
        assertEquals("Your plan" to "settings", later.getStringExtra("NUMBER") to later.getStringExtra("NOTIFICATION_TYPE"))
    }

    @Test
    fun j24_aCallPushRingsAsTheAppStandsItIsAcceptedRejectedOrCancelled() = AppRun().use { run ->
        run.withContacts().subscribe()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        // With no screen open: the incoming-call notification on its channel, gone when the caller hangs up
        service.onMessageReceived(callPush("twilio.voice.call", "CA0"))
        run.until { run.notifications.isNotEmpty() }
        val ringing = run.notifications.single()
        assertNotNull(run.app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(ringing.channelId))
        assertEquals("$CLEO is calling", ringing.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Decline", "Answer"), ringing.actions.map { it.title.toString() })
        // Both Decline and Answer send their intents to the incoming-call service, which j25
        // drives directly.
        assertTrue(ringing.actions.all { shadowOf(it.actionIntent).savedIntent.component!!.className == IncomingCallNotificationService::class.java.name })
        service.onMessageReceived(callPush("twilio.voice.cancel", "CA0"))
        // Checked with no idle, so the cancel push removes the notification synchronously.
        assertTrue(run.notifications.isEmpty())

        // With the app open: the call screen rings
        run.start(R.id.nav_messages)
        // Each call push, once the app is open, starts the call screen directly; `ring` waits for
        // that start and takes up the screen.
        fun ring(sid: String): CallActivity {
            service.onMessageReceived(callPush("twilio.voice.call", sid))
            run.until { shadowOf(run.app).peekNextStartedActivity() != null }
            return run.follow<CallActivity>()!!
        }

        // Accepted
        val accepted = ring("CA1")
        assertEquals("ACTION_INCOMING_CALL", accepted.intent.action)
        run.until { accepted.v<TextView>(R.id.title).text.toString() == "Cleo" }
        accepted.click(R.id.answer_call_btn)
        run.until { accepted.v<View>(R.id.in_call_action_btns_lyt).isShown }
        // another caller hangs up before being answered: this call goes on
        service.onMessageReceived(callPush("twilio.voice.cancel", "CA9"))
        run.idle()
        assertFalse(accepted.isFinishing)
        accepted.click(R.id.end_call_btn)
        assertTrue(accepted.isFinishing)

        // Answered and ended before it connects: it never connects behind the closed screen
        val ended = ring("CA4")
        ended.click(R.id.answer_call_btn)
        ended.click(R.id.end_call_btn)
        run.idle()
        assertTrue(ended.isFinishing && !ended.v<View>(R.id.in_call_action_btns_lyt).isShown)

        // Rejected
        val rejected = ring("CA2")
        rejected.click(R.id.end_call_btn)
        // Ending an unanswered call rejects its invite, recorded by its sid.
        assertTrue(rejected.isFinishing && "CA2" in CallInvite.rejected)

        // Cancelled by the caller
        val cancelled = ring("CA3")
        service.onMessageReceived(callPush("twilio.voice.cancel", "CA3"))
        run.idle()
        // A caller's cancel closes the screen without rejecting, so CA3 is absent from the
        // rejected sids.
        assertTrue(cancelled.isFinishing && "CA3" !in CallInvite.rejected)
    }

    @Test
    fun j25_theIncomingCallServiceShowsTheCallAndItsActionsRejectAcceptAndCancel() = AppRun().use { run ->
        run.withContacts().subscribe()
        // `Voice.handleMessage` parses the push data into a real `CallInvite` through the
        // listener. The invite goes into the intent the notification service expects, with the
        // sid's hash as notification id.
        fun invite(sid: String): Intent {
            var invite: CallInvite? = null
            Voice.handleMessage(run.app, callPush("twilio.voice.call", sid).data, object : MessageListener {
                override fun onCallInvite(callInvite: CallInvite) { invite = callInvite }
                override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?) = Unit
            })
            return Intent(run.app, IncomingCallNotificationService::class.java).setAction("ACTION_INCOMING_CALL")
                .putExtra("INCOMING_CALL_INVITE", invite).putExtra("INCOMING_CALL_NOTIFICATION_ID", sid.hashCode())
        }
        val service = Robolectric.buildService(IncomingCallNotificationService::class.java).create().get()
        // Starts the service with the invite and waits for its foreground notification. Its
        // actions come back in notification order, Decline then Answer, as j24 asserts.
        fun incoming(sid: String): List<PendingIntent> {
            service.onStartCommand(invite(sid), 0, 1)
            run.until { shadowOf(service).lastForegroundNotification != null }
            return shadowOf(service).lastForegroundNotification.actions.map { it.actionIntent }
        }
        // Checks that the action targets the service, then replays its saved intent into
        // `onStartCommand` as a tap would deliver it.
        fun tap(action: PendingIntent) = service.onStartCommand(shadowOf(action).savedIntent
            .also { assertEquals(IncomingCallNotificationService::class.java.name, it.component!!.className) }, 0, 2)

        // Declined
        val (decline, _) = incoming("CA7")
        tap(decline)
        // Declining rejects the invite and takes the service out of the foreground, clearing its
        // notification.
        assertTrue("CA7" in CallInvite.rejected && shadowOf(service).lastForegroundNotification == null)

        // Answered, then cancelled
        val (_, answer) = incoming("CA8")
        tap(answer)
        val call = run.follow<CallActivity>()!!
        // Answering from the notification opens the call screen with the accept action and the
        // same invite sid.
        assertEquals("ACTION_ACCEPT" to "CA8", call.intent.action to call.intent.getParcelableExtra<CallInvite>("INCOMING_CALL_INVITE")!!.callSid)
        run.until { call.v<View>(R.id.in_call_action_btns_lyt).isShown }
        // A cancel for the same sid as the answered call closes the call screen.
        service.onStartCommand(invite("CA8").setAction("ACTION_CANCEL_CALL"), 0, 3)
        run.idle()
        assertTrue(call.isFinishing)
    }
}
