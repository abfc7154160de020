/*
 * Shows one message thread with the number passed in the "NUMBER" extra, either as a single
 * onboarding message or as a live conversation on a purchased line. In the live case onCreate
 * picks the line, asks the view model for the contact and then reacts to each UI state from
 * viewModel.uiEvents: contact, messages, sending status, errors and delete results. The field line
 * is shared by sending, calling and refreshing, and showLine can replace it later. Long-pressing a
 * message enters a delete mode, tracked by isDeleting, while the selected ids live in the view
 * model until the confirm dialog deletes them.
 */
package com.solvetor.secondphone.ui.messages.conversation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.isVisible
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.chat.ConversationObject
import com.solvetor.secondphone.models.chat.MessageObject
import com.solvetor.secondphone.models.responses.Message
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityMessagesBinding
import app.ui.binding.DialogDeleteMessagesBinding
import app.ui.binding.DialogSendMessageToUsBinding
import app.db.Contact
import app.db.PurchasedNumber
import app.changenumber.CallDialogFragment
import javax.inject.Inject
import app.navigation.Navigator
import phonenumber.PhoneNumberKit
import session.NumberSession
import app.review.collectLifecycleFlow
import app.review.getInitials
import app.review.formatNumber
import app.review.showSnackbar

@AndroidEntryPoint
class MessagesActivity : BaseMessagesActivity(), MessageAdapter.MessageListener {

    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit
    private val viewModel by viewModels<MessagesViewModel>()
    private var hasContact: Boolean = false
    /**
     * created_at of the newest message seen by setMessages. It stays empty until the first
     * non-empty list arrives and is used to auto-scroll only when the newest message changes.
     */
    private var lastCreatedAt: String = ""
    /**
     * True while the delete bar is shown, so later long-presses do not restart the selection.
     */
    private var isDeleting: Boolean = false
    private val adapter: MessageAdapter = MessageAdapter(this)
    /**
     * Starts as the session's selected line and may be replaced by the FROM_NUMBER extra or by
     * showLine.
     */
    private var line: PurchasedNumber? = NumberSession.selectedNumber()
    private var number = ""
    private lateinit var binding: ActivityMessagesBinding

    @Inject
    lateinit var goTo: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.img_back)
        // The NUMBER extra is required; if it is absent, !! throws and the screen fails to open.
        number = intent.getStringExtra("NUMBER")!!
        val onBoardingMsg = intent.getStringExtra("ON_BOARDING_MESSAGE")
        // The onboarding path returns early, so no UI states are collected and the send, call and
        // delete listeners are never set.
        if (onBoardingMsg != null) {
            binding.collapsingToolbar.title = number
            binding.messages.adapter = adapter
            adapter.foreignNumber = number
            adapter.submitList(listOf(MessageObject(Message(onBoardingMsg, number))))
            return
        }
        // FROM_NUMBER overrides the session's line; if findNumber finds nothing, line becomes null
        // and the snackbar branch runs.
        intent.getStringExtra("FROM_NUMBER")?.let {
            line = NumberSession.findNumber(it)
        }

        if (line != null) {
            showLine(line)
            // NUMBER_TYPE defaults to false when the extra is absent.
            viewModel.getContact(number, intent.getBooleanExtra("NUMBER_TYPE", false))
        } else {
            showSnackbar(binding.root, R.string.subscription_not_active)
        }
        collectLifecycleFlow(viewModel.uiEvents) { event ->
            when (event) {
                is MessagesViewModel.UiState.Loading -> {
                    showBaseProgressBar(event.loading)
                }
                is MessagesViewModel.UiState.ErrorMessage -> showSnackbar(binding.root,
                    event.message ?: getString(
                        R.string.error
                    )
                )
                is MessagesViewModel.UiState.ContactInfo -> showLine(event.info)
                is MessagesViewModel.UiState.SendingChanged -> {
                    binding.sendMessageLyt.isVisible = event.sending
                }
                is MessagesViewModel.UiState.MessageSent -> {
                    binding.newMessage.setText("")
                }
                is MessagesViewModel.UiState.ContactLoaded -> bindConversation(event)
                is MessagesViewModel.UiState.MessagesLoaded -> setMessages(event.messages)
                is MessagesViewModel.UiState.ShowSuccess -> {
                    showSnackbar(binding.root,
                        event.successMessage ?: getString(
                            R.string.message_deleted
                        )
                    )
                }
                is MessagesViewModel.UiState.Unauthorized -> showPopup(event.errorMessage)
            }
        }
        // Empty text is ignored. The field is cleared only by the MessageSent state, so the text
        // stays in place if sending does not succeed.
        binding.sendBtn.setOnClickListener {
            if (binding.newMessage.text.toString().isNotEmpty()) {
                viewModel.sendMessage(
                    binding.newMessage.text.toString(), number, line!!.id
                )
            }
        }
        binding.changeNumberBtnHolder.setOnClickListener {
            val dialog = CallDialogFragment.newInstance(
                line
            )
            dialog.show(supportFragmentManager, dialog.tag)
        }
        // Keep the last message in view when the list gets shorter, e.g. when the keyboard opens
        binding.messages.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom && adapter.itemCount > 0) {
                binding.messages.postDelayed({
                    binding.messages.scrollToPosition(adapter.itemCount - 1)
                }, 100)
            }
        }
        // Closing the bar resets both the local flag and the view model's selection, so the next
        // long-press starts a new selection.
        binding.closeDeleteMessagesBtn.setOnClickListener {
            binding.deleteMessagesLyt.isVisible = false
            isDeleting = false
            viewModel.clearSelectedMessages()
        }
        binding.deleteBtn.setOnClickListener {
            showDeleteDialog()
        }
    }

    override fun onMessageLongClick(message: MessageObject) {
        if (!isDeleting) {
            isDeleting = true
            binding.deleteMessagesLyt.isVisible = true
            binding.selectedMessagesLbl.text = ""
            viewModel.selectMessage(message)
        }
    }

    override fun onContactClick(contact: Contact?) {
        contact?.let {
            goTo.openPreviewContact(contact.id)
        }
    }

    /**
     * The title uses the contact's name when a contact exists and the formatted number otherwise.
     * The call button appears only once this state arrives, and it calls with the current line's
     * id.
     */
    private fun bindConversation(state: MessagesViewModel.UiState.ContactLoaded) {
        hasContact = state.contact != null
        adapter.contact = state.contact
        adapter.foreignNumber = number
        binding.messages.adapter = adapter
        binding.collapsingToolbar.title =
            state.contact?.name ?: phoneNumberKit.formatNumber(number)
        binding.callBtn.isVisible = true
        binding.callBtn.setOnClickListener {
            goTo.startOutgoingCall(number, line!!.id)
        }
    }

    private fun showDeleteDialog() {
        val dialogBinding = DialogDeleteMessagesBinding.inflate(LayoutInflater.from(this))
        val cardDialog = AlertDialog.Builder(this).create()
        cardDialog.setView(dialogBinding.root)
        // A plural title is used when more than one id is selected: 2 ids give delete_messages, 1
        // gives delete_message.
        dialogBinding.title.text = getString(
            if (viewModel.selectedMessageIds.size > 1) R.string.delete_messages else R.string.delete_message
        )
        dialogBinding.negativeAction.setOnClickListener {
            cardDialog.dismiss()
        }


        // Delete mode ends before deleteMessages is called; the outcome comes back later as a
        // ShowSuccess or ErrorMessage state.
        dialogBinding.positiveAction.setOnClickListener {
            cardDialog.dismiss()
            binding.deleteMessagesLyt.isVisible = false
            isDeleting = false
            viewModel.deleteMessages()
        }
        // Color 0 is fully transparent ARGB, so the window adds no background of its own behind
        // the dialog layout.
        cardDialog.window?.setBackgroundDrawable(0.toDrawable())
        cardDialog.setCancelable(true)
        cardDialog.show()
    }

    private fun setMessages(messages: List<ConversationObject>) {
        // A new list instance is passed because ListAdapter ignores a submitList call that reuses
        // the list it already holds.
        val list = ArrayList<ConversationObject>()
        list.addAll(messages)
        // The callback runs after the diff is applied, so itemCount already reflects the new list
        // when scrolling.
        adapter.submitList(list) {
            if (messages.isNotEmpty()) {
                (messages.takeLast(1)[0] as MessageObject).message.created_at.let {
                    if (lastCreatedAt.isEmpty() || lastCreatedAt != it) {
                        binding.appBarLayout.setExpanded(false)
                        binding.messages.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                    lastCreatedAt = it
                }
            }
        }
    }

    /**
     * A null line hides the change-number holder and leaves this.line as it was. A non-null line
     * replaces it, requests a refresh and checks the send status of this number on that line. This
     * method runs from onCreate and on every ContactInfo state.
     */
    fun showLine(line: PurchasedNumber?) {
        binding.changeNumberBtnHolder.isVisible = line != null
        binding.changeNumberBtn.text = line?.name?.getInitials()
        line?.let {
            this.line = it
            viewModel.requestRefresh()
            viewModel.getMessageSendStatus(number, this.line!!.id)
        }
    }

    @SuppressLint("MissingInflatedId")
    private fun showPopup(message: String?) {
        val dialogBinding = DialogSendMessageToUsBinding.inflate(LayoutInflater.from(this))
        val cardDialog = AlertDialog.Builder(this).create()
        cardDialog.setView(dialogBinding.root)
        message?.let {
            dialogBinding.messageTxt.text = it
        }
        dialogBinding.positiveAction.setOnClickListener {
            cardDialog.dismiss()
        }
        cardDialog.window?.setBackgroundDrawable(0.toDrawable())
        cardDialog.window?.attributes?.windowAnimations = R.style.popup_slide_animation
        cardDialog.setCancelable(true)
        cardDialog.show()
    }
}
