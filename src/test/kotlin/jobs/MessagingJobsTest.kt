/*
 * Drives the messaging screens end to end under Robolectric, through the running app. Each test
 * opens an AppRun, seeds backend state through the app's own Api with subscribe and send, opens
 * the main screen the way the navigator does, then taps views and waits until the screen and the
 * backend agree. The private helpers fall into three groups: backend setup and reads (subscribe,
 * send, bodies), main-looper pacing (poll, snackbarsGone, untilShown), and view access (laidOut,
 * click, find, conversationsTab, shownTab). Order matters: the line must exist before openMain,
 * and every tap is followed by idle or until before asserting, because results show only after
 * queued work runs.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.changenumber.CallDialogFragment
import app.contacts.ContactsRepository
import app.db.Contact
import app.db.PhoneNumber
import app.modules.ApiFactory
import app.modules.DatabaseFactory
import app.modules.OkHttpClientFactory
import app.navigation.ActivityNavigator
import app.review.formatDateDotted
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvetor.secondphone.R
import com.solvetor.secondphone.services.fcm.MyFirebaseMessagingService
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.solvetor.secondphone.ui.calls.recents.RecentCallsFragment
import com.solvetor.secondphone.ui.contacts.list.ContactsFragment
import com.solvetor.secondphone.ui.dialer.DialerFragment
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivity
import com.solvetor.secondphone.ui.messages.create.CreateMessageActivity
import com.solvetor.secondphone.ui.messages.list.ConversationsFragment
import com.solvetor.secondphone.ui.settings.SettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.AppRun
import testing.visibleTexts
import util.CreditChecker
import java.time.Duration

/** J9..J12: the main screen, the conversations tab, a conversation and a new message, through the running app. */
@RunWith(RobolectricTestRunner::class)
class MessagingJobsTest {
    /**
     * Lazy, so the Api is built only inside a test, once Robolectric's application exists. It uses
     * the same client factory as the app, so setup and checks go through the app's own Api.
     */
    private val api by lazy { ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(RuntimeEnvironment.getApplication())) }

    /** A subscribed user with a New York line, made through the app's Api; the line. */
    private fun subscribe(plan: String = "US-1-monthly") =
        runBlocking { api.subscribe(plan, "GPA.1", "GPA.1", "purchase-1", "+12125550123", "us-212") }.data.phones.single()

    /**
     * Sends the bodies in the given order, one call each, and blocks until all are done. An empty
     * vararg sends nothing.
     */
    private fun send(to: String, from: String, vararg bodies: String) = runBlocking { bodies.forEach { api.sendMessage(to, from, it) } }

    /**
     * Returns the message bodies in the order the backend gives them. Tests compare whole lists,
     * so that order is part of what they check.
     */
    private fun bodies(to: String, from: String) = runBlocking { api.getConversationMessages(to, from) }.data.map { it.body }

    /** Lets the conversation's 2 s polling pass come round, then the backend's answer arrive. */
    private fun AppRun.poll() {
        // 2100 ms is just over the 2 s period, so exactly one polling pass fires. idle then runs
        // what that pass queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        idle()
    }

    /**
     * Measuring with 0, the UNSPECIFIED spec, and laying out at a fixed 1080x1920 makes the list
     * bind its visible rows. Without this, findViewHolderForAdapterPosition finds no holders.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    private fun RecyclerView.click(position: Int, long: Boolean = false) {
        // The !! fails the test when the position has no bound holder after layout, for example a
        // row below the laid-out height.
        laidOut().findViewHolderForAdapterPosition(position)!!.itemView.run { if (long) performLongClick() else performClick() }
    }

    /**
     * A missing id throws at the call site instead of returning null.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /**
     * single() fails if the conversations tab is absent or attached twice.
     */
    private fun MainActivity.conversationsTab() = supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single()

    /** MainActivity as the app opens it (ActivityNavigator.openMainPage). */
    private fun AppRun.openMain(page: Int = R.id.nav_messages, number: String? = null): MainActivity {
        // A plain, never-shown Activity serves only as the navigator's starting point. follow then
        // yields the MainActivity it started.
        ActivityNavigator(Robolectric.buildActivity(Activity::class.java).get()).openMainPage(page, number)
        return follow()!!
    }

    /**
     * Lets the snackbars shown go (with their animations, within 3 s): Material's SnackbarManager holds
     * one queued behind another only weakly, so a garbage collection meanwhile would drop it unseen.
     */
    private fun snackbarsGone() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /** Waits for a snackbar's text, then lets it go. */
    private fun AppRun.untilShown(screen: Activity, text: Int) {
        // Advances looper time in 500 ms steps and checks after each whether the resolved string
        // is among the screen's visible texts.
        until {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            app.getString(text) in screen.visibleTexts()
        }
        // Letting the shown snackbar leave keeps the next one from queuing behind it.
        snackbarsGone()
    }

    /**
     * The shown tab is the one resumed fragment. single() fails if a transition that has not been
     * idled leaves none or two resumed.
     */
    private fun MainActivity.shownTab() = supportFragmentManager.fragments.single { it.isResumed }

    /**
     * Covers the denied notification permission, FCM token registration, switching every tab, back
     * navigation, and naming a newly bought line.
     */
    @Test
    fun mainTabsBackPermissionCallsAndRename() = AppRun().use { run ->
        val line = subscribe()
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("fcm-1")
        // With notifications disabled, opening the main screen requests POST_NOTIFICATIONS. The
        // next lines check that request.
        shadowOf(run.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = run.openMain()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // Answering with a denial is what brings up the snackbar awaited next.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        run.untilShown(main, R.string.push_notifications_permission_denied)
        run.until { ShadowLog.getLogs().any { it.msg == "Successfully registered FCM fcm-1" } }
        // The call token is built from the line's id, so it must start with "token-" followed by
        // that id and a dash.
        assertTrue(CreditChecker.callToken().startsWith("token-${line.id}-"))

        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!
        assertTrue(main.shownTab() is ConversationsFragment)
        // Each pair is a bottom-menu item and the fragment class that must be resumed once that
        // item is selected and the looper has idled.
        listOf(R.id.nav_contacts to ContactsFragment::class, R.id.nav_dialer to DialerFragment::class,
            R.id.nav_call_history to RecentCallsFragment::class, R.id.nav_settings to SettingsFragment::class).forEach { (item, tab) ->
            nav.selectedItemId = item
            run.idle()
            assertTrue(tab.isInstance(main.shownTab()))
        }
        // The first back press from the settings tab returns to messages instead of closing the
        // screen. The second press, on messages, finishes it.
        main.onBackPressed()
        run.idle()
        assertTrue(main.shownTab() is ConversationsFragment && nav.selectedItemId == R.id.nav_messages && !main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // After buying a line the main screen opens on settings and asks for the new number's name
        val renamed = run.openMain(R.id.nav_settings, line.id)
        snackbarsGone() // the settings tab's, as the store answers unpaid
        val dialog = ShadowDialog.getLatestDialog()
        // Saving with an empty name leaves the dialog open and shows name_cannot_be_empty. That is
        // why the same dialog is used again below.
        dialog.findViewById<View>(R.id.save)!!.performClick()
        run.untilShown(renamed, R.string.name_cannot_be_empty)
        dialog.findViewById<EditText>(R.id.new_name)!!.setText("Work")
        dialog.findViewById<View>(R.id.save)!!.performClick()
        // Waits for the backend to store the name. single() assumes the account has exactly one
        // line.
        run.until { runBlocking { api.getPurchasedNumbers(0) }.data.single().phones.single().name == "Work" }
        run.untilShown(renamed, R.string.number_name_saved)
    }

    /**
     * Covers listing, searching, opening, refreshing after a push, the zero-credits label, and
     * deleting a conversation.
     */
    @Test
    fun conversationsListSearchOpenDeleteRefreshAndZeroCredits() = AppRun().use { run ->
        val line = subscribe("US-1-weekly")
        send("+15550001111", line.id, "Hello Ann")
        send("+15550002222", line.id, "Hello Bob")
        val main = run.openMain()
        val tab = main.conversationsTab().requireView()
        val list = tab.find<RecyclerView>(R.id.conversations)
        // Two conversations, one for each foreign number sent to above.
        run.until { list.adapter!!.itemCount == 2 }
        assertFalse(tab.find<View>(R.id.zero_credits_lbl).isShown)

        // Passing false filters without submitting. "2222" matches only the second number, so one
        // row remains.
        tab.find<SearchView>(R.id.search_view).setQuery("2222", false)
        run.until { list.adapter!!.itemCount == 1 }
        list.click(0)
        // nextStartedActivity consumes the intent, so later reads see only newer starts.
        val opened = shadowOf(run.app).nextStartedActivity
        assertEquals(MessagesActivity::class.java.name to "+15550002222", opened.component!!.className to opened.getStringExtra("NUMBER"))
        tab.find<SearchView>(R.id.search_view).setQuery("", false)
        run.until { list.adapter!!.itemCount == 2 }

        // A push's REFRESH reloads: here the last credits went on a new conversation
        send("+15550003333", line.id, *Array(48) { "Hi $it" })
        // A local broadcast with the REFRESH action, the same action a push uses, makes the tab
        // reload.
        LocalBroadcastManager.getInstance(run.app).sendBroadcast(Intent("REFRESH"))
        run.until { list.adapter!!.itemCount == 3 }
        assertTrue(tab.find<View>(R.id.zero_credits_lbl).isShown)

        // The rows show the reloaded conversations, and deleting a row deletes the one it shows
        val row = (0..2).single { list.laidOut().findViewHolderForAdapterPosition(it)!!.itemView.find<TextView>(R.id.message).text == "Hi 47" }
        // The long click selects the row. The delete button then asks for confirmation before
        // anything is removed.
        list.click(row, long = true)
        tab.find<View>(R.id.delete_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_btn)!!.performClick()
        run.until { list.adapter!!.itemCount == 2 }
        // Checks the backend, not just the list, to confirm that the third number's conversation
        // is the one removed.
        assertEquals(setOf("+15550001111", "+15550002222"), runBlocking { api.getConversations() }.data.conversations.map { it.foreign_number }.toSet())
    }

    /**
     * Covers the date header, empty and real sends, deleting a message, the call button, switching
     * lines, and the refusal shown once credits run out.
     */
    @Test
    fun conversationSendDeleteNotAllowedCallAndChangeLine() = AppRun().use { run ->
        val line = subscribe("US-1-weekly")
        // A second line on the same plan, so the line picker later has two rows.
        val second = runBlocking { api.buyAdditionalNumber("US-1-weekly", "GPA.2", "t-2", "GPA.2", "+13125550199", "us-312") }
        assertTrue(second.success)
        val to = "+15550001111"
        send(to, line.id, "First")
        val main = run.openMain()
        val tab = main.conversationsTab().requireView()
        val list = tab.find<RecyclerView>(R.id.conversations)
        run.until { list.adapter!!.itemCount == 1 }
        list.click(0)
        val chat: MessagesActivity = run.follow()!!
        val messages = chat.findViewById<RecyclerView>(R.id.messages)!!
        run.until { "First" in chat.visibleTexts() }
        // The expected header is formatted from the message's own created_at with
        // formatDateDotted, so it matches the screen whatever day the test runs.
        val today = runBlocking { api.getConversationMessages(to, line.id) }.data.single().created_at.formatDateDotted()
        // Filtering keeps only these two texts, so the assertion checks that the date comes before
        // the body.
        assertEquals(listOf(today, "First"), chat.visibleTexts().filter { it == today || it == "First" })

        val field = chat.findViewById<EditText>(R.id.new_message)!!
        val sendBtn = chat.findViewById<View>(R.id.send_btn)!!
        val shown = chat.visibleTexts()
        sendBtn.performClick() // empty: nothing goes out, so no answer (nor the backend's refusal) shows
        run.idle()
        // The whole visible text list is compared, so any toast, error or new row after the empty
        // send would fail the test.
        assertEquals(shown, chat.visibleTexts())
        field.setText("Second")
        sendBtn.performClick()
        // The field clears once the send goes through.
        run.until { field.text.isEmpty() }
        // One polling pass lets the conversation fetch the sent message.
        run.poll()
        assertEquals(listOf("First", "Second"), bodies(to, line.id))
        run.until { "Second" in chat.visibleTexts() }

        messages.click(1, long = true) // "First", under its date
        chat.findViewById<View>(R.id.delete_btn)!!.performClick()
        // positive_action confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_action)!!.performClick()
        run.until { bodies(to, line.id) == listOf("Second") }
        // Another pass reloads the list, now without "First".
        run.poll()
        run.until { "First" !in chat.visibleTexts() }

        // The call carries the conversation's number and the line in use as NUMBER and
        // FROM_NUMBER.
        chat.findViewById<View>(R.id.call_btn)!!.performClick()
        val call = shadowOf(run.app).nextStartedActivity
        assertEquals(listOf(CallActivity::class.java.name, to, line.id),
            listOf(call.component!!.className, call.getStringExtra("NUMBER"), call.getStringExtra("FROM_NUMBER")))

        // The line picker switches the conversation to the second line
        chat.findViewById<View>(R.id.change_number_btn_holder)!!.performClick()
        run.idle()
        // The picker's root view is the list of the user's lines.
        val picker = chat.supportFragmentManager.fragments.filterIsInstance<CallDialogFragment>().single()
        val lines = picker.requireView() as RecyclerView
        run.until { lines.adapter!!.itemCount == 2 }
        // Taps the row at position 1, which the check below expects to be the second line.
        lines.click(1)
        // Waits until the picker is going or gone, so the next send uses the newly chosen line.
        run.until { picker.isRemoving || !picker.isAdded }
        field.setText("From line 2")
        sendBtn.performClick()
        run.until { field.text.isEmpty() }
        // The second line's id is the one phone in buyAdditionalNumber's answer whose id differs
        // from the first line's. Only its conversation should hold the new body.
        assertEquals(listOf("From line 2"), bodies(to, second.data.numbers.by_phone.flatMap { it.phones }.single { it.id != line.id }.id))

        // With no credits left the backend refuses, and the not-allowed popup tells why
        send("+15550009999", line.id, *Array(47) { "Hi $it" })
        field.setText("One more")
        sendBtn.performClick()
        // The ?. chain keeps polling while no dialog exists yet.
        run.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message_txt)?.text == "You have no credits left to send messages" }
    }

    /**
     * Covers starting a message by contact name, the empty-number error, and starting one by a
     * typed number.
     */
    @Test
    fun newMessageByContactNameOrTypedNumber() = AppRun().use { run ->
        subscribe()
        // Seeds the app's database directly through ContactsRepository, then closes that handle.
        // Ann Lee has two numbers, with the mobile one first.
        DatabaseFactory.provideDatabase(run.app).run {
            runBlocking { ContactsRepository(this@run).saveContacts(listOf(Contact("Ann Lee", listOf(PhoneNumber("+15550001111", "mobile"), PhoneNumber("+15550004444", "work"))))) }
            close()
        }
        val main = run.openMain()
        main.conversationsTab().requireView().find<View>(R.id.new_msg_btn).performClick()
        val create: CreateMessageActivity = run.follow()!!
        val field = create.findViewById<EditText>(R.id.sendTo)!!
        assertEquals(InputType.TYPE_CLASS_PHONE, field.inputType) // the switch starts off: digits
        // Pressing DONE with an empty field shows phone_number_empty.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        run.untilShown(create, R.string.phone_number_empty)

        // Typing a name switches the list to matching contacts. Only Ann Lee matches.
        field.setText("Ann")
        val contacts = create.findViewById<RecyclerView>(R.id.contacts)!!
        run.until { contacts.adapter!!.itemCount == 1 }
        // laidOut binds the row first, so its name is among the visible texts.
        assertTrue("Ann Lee" in contacts.laidOut().let { create.visibleTexts() })
        // Tapping the contact opens the chat on her first number, +15550001111, and finishes the
        // create screen.
        contacts.click(0)
        val byName = shadowOf(run.app).nextStartedActivity
        assertEquals(MessagesActivity::class.java.name to "+15550001111", byName.component!!.className to byName.getStringExtra("NUMBER"))
        assertTrue(create.isFinishing)

        main.conversationsTab().requireView().find<View>(R.id.new_msg_btn).performClick()
        val dial: CreateMessageActivity = run.follow()!!
        dial.findViewById<CompoundButton>(R.id.dialer_switch)!!.run { performClick(); performClick() } // names, then digits
        dial.findViewById<EditText>(R.id.sendTo)!!.run {
            assertEquals(InputType.TYPE_CLASS_PHONE, inputType)
            setText("+15550007777")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        val byNumber = shadowOf(run.app).nextStartedActivity
        // getBooleanExtra defaults to false, so a missing NUMBER_TYPE extra fails the check for
        // true.
        assertEquals(listOf(MessagesActivity::class.java.name, "+15550007777", true),
            listOf(byNumber.component!!.className, byNumber.getStringExtra("NUMBER"), byNumber.getBooleanExtra("NUMBER_TYPE", false)))
    }
}
