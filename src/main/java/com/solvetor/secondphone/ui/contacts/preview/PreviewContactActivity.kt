/*
 * Shows one contact read-only and lets the user call or message any of its numbers through a
 * chosen purchased line. onCreate starts two view-model observations, the contact by CONTACT_ID
 * and the selected line, then collects the combined event stream. ContactLoaded fills in the name,
 * photo, edit button and number list, or closes the screen when the contact is null, while
 * NumberSelected updates the line picker through bindLine. Row taps come back through the
 * PhoneNumberAdapter.Listener methods, which use selectedLine as the outgoing line.
 */
package com.solvetor.secondphone.ui.contacts.preview

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.solvetor.secondphone.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.PreviewContactBinding
import app.changenumber.CallDialogFragment
import app.review.collectLifecycleFlow
import app.review.getInitials
import app.review.formatNumber
import app.db.Contact
import app.db.PhoneNumber
import app.db.PurchasedNumber
import app.navigation.Navigator
import phonenumber.PhoneNumberKit
import session.NumberSession
import javax.inject.Inject

@AndroidEntryPoint
class PreviewContactActivity :
    PreviewContactActivityBase(),
    PhoneNumberAdapter.Listener {
    @Inject
    lateinit var goTo: Navigator

    private lateinit var binding: PreviewContactBinding
    private val viewModel: PreviewViewModel by viewModels()

    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit

    // Starts from the number kept in the session
    private var selectedLine: PurchasedNumber? = NumberSession.selectedNumber()

    private fun onChangeClicked(view: View) {
        CallDialogFragment.newInstance(selectedLine).let { it.show(supportFragmentManager, it.tag) }
    }

    /**
     * Call and message taps do nothing until some line is selected, either from the session or
     * from a NumberSelected event.
     */
    override fun onCallNumber(number: PhoneNumber) {
        selectedLine?.let { goTo.startOutgoingCall(number.number, it.id) }
    }

    override fun onMessageNumber(number: PhoneNumber) {
        selectedLine?.let { goTo.openMessages(number.number, it.id) }
    }

    private fun onEditContactClick(
        activity: PreviewContactActivity,
        contact: Contact,
        view: View
    ) {
        goTo.openEditContact(contact.id, null)
    }

    fun bindLine(line: PurchasedNumber?) {
        // A null number hides the picker but keeps the previous selection
        if (line != null) {
            selectedLine = line
        }
        binding.useLbl.visibility =
            if (line == null) View.GONE else View.VISIBLE
        binding.changeNumberLyt.visibility = if (line == null) View.GONE else View.VISIBLE
        // getInitials is reached only for a non-null name; otherwise the button's text is set to
        // null.
        binding.changeNumberBtn.text = line?.name?.getInitials()
        binding.selectedNumber.text = phoneNumberKit.formatNumber(line?.number ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the flow collection below, since every event handler
        // writes to its views.
        binding = PreviewContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.img_back)
        binding.changeNumberLyt.setOnClickListener(::onChangeClicked)
        // Both observations start before collection begins, and their sends suspend until the
        // collector below receives them, so no event is lost.
        viewModel.getSelectedPurchasedNumber()
        // A missing extra requests contact 0.
        val contactId = intent.getIntExtra("CONTACT_ID", 0)
        viewModel.getContact(contactId)
        collectLifecycleFlow(viewModel.state) { state ->
            when (state) {
                is PreviewViewModel.PreviewEvent.ContactLoaded -> {
                    // A null contact finishes the activity instead of leaving an empty screen.
                    state.contact?.let { contact ->
                        binding.toolbarIcon.setOnClickListener { view ->
                            this.onEditContactClick(
                                this,
                                contact,
                                view
                            )
                        }
                        contact.loadPhoto(binding.contactPhoto, binding.root.context)
                        binding.name.text = contact.name
                        // Each ContactLoaded replaces the adapter, so a changed contact rebuilds
                        // the whole list.
                        binding.numbers.adapter =
                            PhoneNumberAdapter(contact.phoneNumbers, this@PreviewContactActivity)
                    } ?: finish()
                }

                is PreviewViewModel.PreviewEvent.NumberSelected -> bindLine(state.line)
            }
        }
    }
}
