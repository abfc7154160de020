/*
 * Starts a new message from one input field. The field takes either a phone number typed directly,
 * or, with the dialer switch on, a name searched against contacts. Each text change asks the view
 * model to search, and the results fill the adapter and are also kept in contacts, so the Done
 * action can use the first match. Every path that picks a number opens the conversation through
 * the Navigator and then finishes this screen.
 */
package com.solvetor.secondphone.ui.messages.create

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import app.db.Contact
import app.navigation.Navigator
import app.review.applyWindowInsets
import app.review.collectLifecycleFlow
import app.review.showSnackbar
import app.ui.binding.ActivityCreateMessageBinding
import com.solvetor.secondphone.R
import javax.inject.Inject

class CreateMessageActivity : CreateMessageActivityBase(), ContactAdapter.ContactClickListener {

    private val viewModel: CreateMessageViewModel by viewModels()
    private val contactAdapter = ContactAdapter(this)
    /**
     * Holds the latest search results so the Done action can read the first match without going
     * through the adapter.
     */
    private var contacts = mutableListOf<Contact>()

    @Inject
    lateinit var goTo: Navigator
    private lateinit var binding: ActivityCreateMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyWindowInsets()

        setToolbarTitle(R.string.new_message)

        binding.contacts.adapter = contactAdapter

        // set listeners
        binding.sendTo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty field hides the list but still runs a search with the empty text.
                binding.contacts.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                viewModel.onContactsSearch(s.toString())
            }
        })
        binding.sendTo.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding.sendTo.text.toString().isEmpty()) {
                    showSnackbar(binding.root, R.string.phone_number_empty)
                } else if (binding.dialerSwitch.isChecked) {
                    // For example, with the switch on and two matches for the typed name, Done
                    // opens the first match's first number.
                    if (contacts.isEmpty())
                        showSnackbar(binding.root, R.string.invalid_contact)
                    else if (contacts[0].phoneNumbers.isNotEmpty())
                        openConversation(contacts[0].phoneNumbers[0].number, false)
                    else
                        showSnackbar(binding.root, R.string.contact_no_phone_number)
                } else {
                    // With the switch off, the typed text is used as the number and the
                    // conversation is flagged isOtherContact.
                    openConversation(binding.sendTo.text.toString(), true)
                }
            }
            // Returning true consumes every editor action, not only Done.
            true
        }
        // Clearing the text triggers afterTextChanged, which hides the list and runs a search with
        // empty text. Checked switches the keyboard to text for names, unchecked to the phone
        // keypad.
        binding.dialerSwitch.setOnCheckedChangeListener { button, checked ->
            binding.sendTo.setText("")
            binding.sendTo.inputType =
                if (checked) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_PHONE
        }

        // results
        collectLifecycleFlow(viewModel.results) { results ->
            contactAdapter.submitList(results)
            // The list is replaced on every emission, so it matches what the adapter was just
            // given.
            contacts.clear()
            contacts.addAll(results)
        }
    }

    override fun onContactSelected(contactPhone: String) {
        openConversation(contactPhone, false)
    }

    private fun openConversation(phone: String, isOtherContact: Boolean) {
        goTo.openMessages(phone, null, isOtherContact = isOtherContact)
        // Finishing removes this screen, so going back from the conversation skips it.
        finish()
    }

}
