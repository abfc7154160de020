/*
 * Tests the contacts and dialer features against the real screens, with device contacts from a
 * shared stub provider and a user holding two lines. `main` sets up that user and opens the main
 * screen. It records the line ids in `lines`, so tests can check which line a call or message goes
 * out from. Helpers find the single fragment of a type, lay out a RecyclerView to reach its rows,
 * and read the activity the app last started. Tests then act through clicks, text entry and
 * permission results, waiting on each screen's state between steps.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.changenumber.CallDialogFragment
import app.dialer.DialerMenuFragment
import app.modules.ApiFactory
import app.modules.OkHttpClientFactory
import app.navigation.ActivityNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._custom_views.CustomSearchView
import com.solvetor.secondphone.ui._main.MainActivity
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.solvetor.secondphone.ui.contacts.edit.EditContactActivity
import com.solvetor.secondphone.ui.contacts.list.ContactsFragment
import com.solvetor.secondphone.ui.contacts.preview.NumberActionSheet
import com.solvetor.secondphone.ui.contacts.preview.PreviewContactActivity
import com.solvetor.secondphone.ui.dialer.DialerFragment
import com.solvetor.secondphone.ui.dialer.contacts.SelectContactActivity
import com.solvetor.secondphone.ui.messages.conversation.MessagesActivity
import com.solvetor.secondphone.ui.splash.StartActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import testing.visibleTexts
import utils.DeviceContactsLoaderTest

@RunWith(RobolectricTestRunner::class)
class ContactsJobsTest {
    /** The user's two lines' ids, the first one selected. */
    private lateinit var lines: List<String>

    /**
     * A subscribed user with a second line, and the device's contacts (Ann with two numbers, Bob with
     * none); the main screen as the app opens it. With [granted], READ_CONTACTS is granted from the
     * system settings while it runs and the contacts tab is visited, then [tab] is selected.
     */
    private fun AppRun.main(tab: Int, granted: Boolean = true): MainActivity {
        // Registers two lines at the backend, then reads their ids back in the order the backend
        // lists them. `lines[0]` is the first line (New York area) and `lines[1]` the one bought
        // after (San Francisco area).
        val api = ApiFactory.provideApi(OkHttpClientFactory.provideOkHttpClient(app))
        lines = runBlocking {
            api.subscribe("US-1-weekly", "GPA.1", "GPA.1", "token-1", "+12125550123", "us-212")
            api.buyAdditionalNumber("US-1-weekly", "GPA.2", "token-2", "GPA.2", "+14155550123", "us-415")
            api.getPurchasedNumbers(null).data.flatMap { it.phones }.map { it.id }
        }
        Robolectric.setupContentProvider(DeviceContactsLoaderTest.DeviceContacts::class.java, ContactsContract.AUTHORITY)
        // Opens the main page through the app's navigator from a bare activity, skipping the start
        // screen; the started intent is then taken up as `MainActivity`.
        ActivityNavigator(Robolectric.buildActivity(Activity::class.java).get()).openMainPage(R.id.nav_messages, null)
        val main = follow<MainActivity>()!!
        val bottomBar = main.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        if (granted) {
            // Granting only now, after the main screen exists, mirrors a grant from system
            // settings while the app runs. Visiting the contacts tab then imports the two device
            // contacts, and the wait ensures that has happened before any test starts.
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
            bottomBar.selectedItemId = R.id.nav_contacts
            until { main.shown<ContactsFragment>().requireViewById<RecyclerView>(R.id.contacts).adapter!!.itemCount == 2 }
        }
        bottomBar.selectedItemId = tab
        idle()
        return main
    }

    /** The view of the activity's fragment (a tab or a sheet) of type [T]. */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): View =
        supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun RecyclerView.row(i: Int): View {
        // Measure specs of 0 mean unspecified, letting the list size itself. The fixed layout then
        // binds visible rows so the holder lookup does not return null.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads one text view from every row the adapter reports, in adapter order. Each row must be
     * laid out, so all rows need to fit on the 1920 pixel height.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).requireViewById<TextView>(id).text.toString() }

    /** The activity the app started last: its class and extras. */
    private fun AppRun.started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun j13_contactsTabImportsSearchesAndOpensAContact() = AppRun().use { run ->
        val main = run.main(R.id.nav_contacts, granted = false)
        val tab = main.shown<ContactsFragment>()
        tab.requireViewById<View>(R.id.import_contacts_icon).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.confirm_btn).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The permission result is delivered by hand after granting it in the shadow, as the
        // system would after the user allows it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val contacts = tab.requireViewById<RecyclerView>(R.id.contacts)
        run.until { contacts.adapter!!.itemCount == 2 }
        assertEquals(listOf("Ann", "Bob"), contacts.texts(R.id.name))

        // The query is applied without submitting; the list filters as it is typed, from two
        // contacts to one.
        tab.requireViewById<CustomSearchView>(R.id.search_view).setQuery("An", false)
        run.until { contacts.adapter!!.itemCount == 1 }
        contacts.row(0).performClick()
        val preview = run.follow<PreviewContactActivity>()!!
        run.until { preview.requireViewById<TextView>(R.id.name).text.toString() == "Ann" }
    }

    @Test
    fun j14_previewCallsAndMessagesANumberFromTheChosenLineAndOpensEdit() = AppRun().use { run ->
        val main = run.main(R.id.nav_contacts)
        main.shown<ContactsFragment>().requireViewById<RecyclerView>(R.id.contacts).row(0).performClick()
        val preview = run.follow<PreviewContactActivity>()!!
        val numbers = preview.requireViewById<RecyclerView>(R.id.numbers)
        // Waits for the labels of the contact's two numbers in order: Mobile then Boat.
        run.until { numbers.texts(R.id.desc) == listOf("Mobile", "Boat") }
        val selected = preview.requireViewById<TextView>(R.id.selected_number)
        // The preview starts with the first line selected, whose number contains 212.
        run.until { selected.text.contains("212") }

        preview.requireViewById<View>(R.id.change_number_lyt).performClick()
        run.idle()
        // The line picker fragment's view is itself the RecyclerView, hence the cast.
        val picker = preview.shown<CallDialogFragment>() as RecyclerView
        run.until { picker.adapter!!.itemCount == 2 }
        // Row 1 is the second line, so calls and messages below go out from `lines[1]`.
        picker.row(1).performClick()
        run.until { selected.text.contains("415") }

        numbers.row(0).requireViewById<View>(R.id.call).performClick()
        run.started().let {
            assertEquals(CallActivity::class.java.name, it.component!!.className)
            assertEquals("+15550101" to lines[1], it.getStringExtra("NUMBER") to it.getStringExtra("FROM_NUMBER"))
        }
        numbers.row(1).requireViewById<View>(R.id.chat).performClick()
        run.started().let {
            assertEquals(MessagesActivity::class.java.name, it.component!!.className)
            assertEquals("+15550102" to lines[1], it.getStringExtra("NUMBER") to it.getStringExtra("FROM_NUMBER"))
        }
        preview.requireViewById<View>(R.id.toolbar_icon).performClick()
        // Expects 1, the app's own contact id, rather than the id the device provider uses.
        assertEquals(1, run.follow<EditContactActivity>()!!.intent.getIntExtra("CONTACT_ID", 0)) // the app's own id, not the device's 7
    }

    @Test
    fun j15_editedContactIsListedChangedAndDeletedOne() = AppRun().use { run ->
        val main = run.main(R.id.nav_contacts)
        val contacts = main.shown<ContactsFragment>().requireViewById<RecyclerView>(R.id.contacts)
        contacts.row(0).performClick()
        val preview = run.follow<PreviewContactActivity>()!!
        preview.requireViewById<View>(R.id.toolbar_icon).performClick()
        var edit = run.follow<EditContactActivity>()!!
        run.until { edit.requireViewById<EditText>(R.id.first_name).text.toString() == "Ann" }

        edit.requireViewById<View>(R.id.add_number_btn).performClick()
        // Saving with the empty added number must fail with the empty number message and keep the
        // screen open.
        edit.requireViewById<View>(R.id.save_btn).performClick()
        run.idle()
        assertTrue(edit.visibleTexts().contains(edit.getString(R.string.phone_number_empty)))

        // Opens the action sheet of number row 0 to edit that number in place.
        edit.requireViewById<RecyclerView>(R.id.numbers).row(0).requireViewById<View>(R.id.more).performClick()
        run.idle()
        edit.shown<NumberActionSheet>().requireViewById<View>(R.id.edit).performClick()
        edit.requireViewById<EditText>(R.id.new_number).setText("+1 555 0199")
        edit.requireViewById<EditText>(R.id.first_name).setText("Anna")
        edit.requireViewById<EditText>(R.id.last_name).setText("Lee")
        edit.requireViewById<View>(R.id.save_btn).performClick()
        run.until { edit.isFinishing }
        // The changed name must reach the contacts list once the edit screen closes.
        run.until { contacts.texts(R.id.name).first() == "Anna Lee" }
        val numbers = preview.requireViewById<RecyclerView>(R.id.numbers)
        // After the edit, the number list shows Boat first and Mobile second, so the new number is
        // read at index 1 and its digits compared without formatting.
        run.until { numbers.texts(R.id.desc) == listOf("Boat", "Mobile") }
        assertEquals("15550199", numbers.texts(R.id.number)[1].filter(Char::isDigit))

        // the edit survives a new start from the launcher, whose contact sync adds the device's Ann again beside it
        run.launch<StartActivity>(run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!)
        run.until { shadowOf(run.app).peekNextStartedActivity() != null }
        // Clears the start screen's pending activity, so the later `follow` takes up the edit
        // screen and not that start.
        shadowOf(run.app).clearNextStartedActivities()
        // The sync on start re-adds the device's unedited contact beside the edited one, giving
        // three names in sorted order.
        run.until { contacts.texts(R.id.name) == listOf("Ann", "Anna Lee", "Bob") }

        preview.requireViewById<View>(R.id.toolbar_icon).performClick()
        edit = run.follow<EditContactActivity>()!!
        edit.requireViewById<View>(R.id.delete_contact_btn).performClick()
        // Deleting closes both the edit screen and the preview it was opened from.
        run.until { edit.isFinishing && preview.isFinishing }
        run.until { contacts.texts(R.id.name) == listOf("Ann", "Bob") }
    }

    @Test
    fun j16_dialerBuildsCallsOffersItsMenuAndChangesLine() = AppRun().use { run ->
        val main = run.main(R.id.nav_dialer)
        val dialer = main.shown<DialerFragment>()
        val number = dialer.requireViewById<TextView>(R.id.number_to_call)
        val call = dialer.requireViewById<View>(R.id.call_btn)
        call.performClick()
        run.idle()
        // Calling with no number typed shows the empty number message.
        assertTrue(main.visibleTexts().contains(main.getString(R.string.empty_phone_number)))

        listOf(R.id.phone_4, R.id.phone_1, R.id.phone_5, R.id.phone_5, R.id.phone_5, R.id.phone_5, R.id.phone_0, R.id.phone_1, R.id.phone_7, R.id.phone_7)
            .forEach { dialer.requireViewById<View>(it).performClick() }
        val typed = number.text.toString()
        // The digits 4,1,5,5,5,5,0,1,7,7 gain a leading 1 in the display, giving 14155550177 when
        // formatting is stripped.
        assertEquals("14155550177", typed.filter(Char::isDigit))
        call.performClick()
        run.started().let {
            assertEquals(CallActivity::class.java.name, it.component!!.className)
            // Calls from the dialer use the displayed text as the number and the first line, still
            // selected.
            assertEquals(typed to lines[0], it.getStringExtra("NUMBER") to it.getStringExtra("FROM_NUMBER"))
        }

        // Opens the dialer's more menu, presses one action and returns the intent that action
        // started.
        fun menu(action: Int): Intent {
            dialer.requireViewById<View>(R.id.more_btn).performClick()
            run.idle()
            main.shown<DialerMenuFragment>().requireViewById<View>(action).performClick()
            return run.started()
        }
        menu(R.id.send_message_btn).let {
            assertEquals(MessagesActivity::class.java.name, it.component!!.className)
            // The message action passes the number in +1 form, "+14155550177", not as displayed.
            assertEquals("+14155550177" to lines[0], it.getStringExtra("NUMBER") to it.getStringExtra("FROM_NUMBER"))
        }
        // Launched from the menu's intent, the new contact screen is prefilled with the typed
        // number.
        assertEquals(typed, run.launch<EditContactActivity>(menu(R.id.new_contact_btn)).requireViewById<EditText>(R.id.new_number).text.toString())
        val select = run.launch<SelectContactActivity>(menu(R.id.add_to_contact_btn))
        val contacts = select.shown<ContactsFragment>().requireViewById<RecyclerView>(R.id.contacts)
        run.until { contacts.adapter!!.itemCount == 2 }
        // Picking the first contact opens its edit screen with that contact's name and the typed
        // number added.
        contacts.row(0).performClick()
        val edit = run.follow<EditContactActivity>()!!
        run.until { edit.requireViewById<EditText>(R.id.first_name).text.toString() == "Ann" }
        assertEquals(typed, edit.requireViewById<EditText>(R.id.new_number).text.toString())

        dialer.requireViewById<View>(R.id.change_number_lyt).performClick()
        run.idle()
        val picker = main.shown<CallDialogFragment>() as RecyclerView
        run.until { picker.adapter!!.itemCount == 2 }
        picker.row(1).performClick()
        val selected = dialer.requireViewById<TextView>(R.id.selected_number)
        // Picking row 1 switches the dialer to the second line, whose number contains 415.
        run.until { selected.text.contains("415") }
    }
}
