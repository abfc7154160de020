/*
 * Shows the user's conversation list, filters it by a search query, lets the user pick
 * conversations by long press and delete them after a dialog, and opens a chosen thread. The view
 * model loads data and sends UiEvents, which the collectors in onViewCreated route to
 * showConversations, snackbars or the progress bar. showConversations keeps the raw list in the
 * conversations field, and search filtering always starts from that field. Reloads happen on view
 * creation, on swipe refresh, when the fragment is shown again, on the first resume after opening
 * a thread, and on a local "REFRESH" broadcast while resumed.
 */
package com.solvetor.secondphone.ui.messages.list

import conversations.ConversationAdapter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.conversation.Conversation
import com.solvetor.secondphone.services.fcm.cancelNotification
import com.solvetor.secondphone.ui._custom_views.CustomSearchView
import app.ui.binding.ChatsBinding
import app.ui.binding.DeleteDialogBinding
import app.review.collectFragmentLifecycleFlow
import app.review.hashBytes
import app.review.makeBoldPurple
import app.review.makeRed
import app.review.showBanner
import app.review.showSnackbar
import util.AppPreferences
import util.CreditChecker
import app.navigation.Navigator

class ConversationsFragment: ConversationsFragmentBase(R.layout.fragment_conversations), ConversationAdapter.ItemListener, CustomSearchView.QueryListener {

    /**
     * Holds a value only between onViewCreated and onDestroyView, so getBinding throws if it is
     * called outside that window.
     */
    private var binding: ChatsBinding? = null
    /**
     * Set when a thread is opened, so that the next onResume reloads the list once and then clears
     * the flag.
     */
    private var pendingOpen = false
    /**
     * A new receiver is made on every onResume and unregistered in onPause, so onPause depends on
     * onResume having run first.
     */
    private var refreshReceiver: RefreshReceiver? = null
    /**
     * Must be assigned before any click handler runs, because reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var goTo: Navigator

    private fun getBinding() = binding!!

    /**
     * The owner is the fragment itself, so the view model lives in this fragment's own
     * ViewModelStore.
     */
    private val owner by lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * Because the owner is this fragment, the safe cast succeeds and the fragment's default
     * factory and creation extras are used.
     */
    private val viewModel: ConversationsViewModel by createViewModelLazy(
        viewModelClass = ConversationsViewModel::class,
        storeProducer = { owner.viewModelStore },
        factoryProducer = {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: this.defaultViewModelProviderFactory
        },
        extrasProducer = {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    )

    /**
     * True while the selection bar is shown; it blocks item clicks and any further long presses.
     */
    private var isDeleting = false

    private val adapter =  ConversationAdapter(this)

    /**
     * The unfiltered, unmodified list from the last update, used as the source for search
     * filtering.
     */
    private val conversations = mutableListOf<Conversation>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ChatsBinding.bind(view)

        // Both loads only start work here; their results come back later through the flows
        // collected below.
        viewModel.getAllContacts()
        viewModel.loadConversations()

        binding!!.run {
            swipeRefresh.setOnRefreshListener { onRefresh() }
            newMsgBtn.setOnClickListener { onNewMessageClick(it) }
            // Inside this run block, conversations is the binding's list view, not the field that
            // holds the data.
            conversations.adapter = adapter
            searchView.setListener(this@ConversationsFragment)
            closeDeleteChatsBtn.setOnClickListener { onDeleteConfirmClick(it) }
            deleteBtn.setOnClickListener { onDeleteClick(it) }
            zeroCreditsLbl.setOnClickListener { onZeroCreditsClick(it) }

            // The label is built from three styled strings: red, then bold purple, then red.
            zeroCreditsLbl.text = getString(R.string.zero_credits).makeRed(requireActivity())
            zeroCreditsLbl.append(getString(R.string.zero_credits_buy_more).makeBoldPurple(requireActivity()))
            zeroCreditsLbl.append(getString(R.string.zero_credits_messages).makeRed(requireActivity()))
        }

        collectFragmentLifecycleFlow(viewModel.hasCredits) {
            // Also writes the state to the shared CreditChecker flag, so other code can read it
            // without this view model.
            CreditChecker.hasNoCredits = !it
            getBinding().zeroCreditsLbl.visibility = if (!it) View.VISIBLE else View.GONE
        }

        collectFragmentLifecycleFlow(viewModel.events) {
            when (it) {
                is ConversationsViewModel.UiEvent.Loading -> showBaseProgressBar(it.loading)
                is ConversationsViewModel.UiEvent.Error -> showSnackbar(getBinding().root, it.message ?: getString(R.string.error))
                is ConversationsViewModel.UiEvent.ConversationsUpdate -> showConversations(it.conversations)
                is ConversationsViewModel.UiEvent.Message -> showSnackbar(getBinding().root, it.message ?: getString(R.string.conversation_deleted))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, after a thread is opened and the user comes back, onResume reloads once and
        // resets the flag, so later resumes do not reload.
        if (pendingOpen) {
            viewModel.loadConversations()
            pendingOpen = false
        }
        refreshReceiver = RefreshReceiver()
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(refreshReceiver!!, IntentFilter("REFRESH"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver!!)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This catches show and hide fragment transactions, which do not trigger onResume.
        if (!hidden) {
            viewModel.loadConversations()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onDeleteClick(view: View) {
        showDeleteDialog()
    }

    private fun onZeroCreditsClick(view: View) {
        onBuyCreditsAction()
    }

    private fun onBuyCreditsAction() {
        goTo.openPackages(0)
    }

    private fun onNewMessageClick(view: View) {
        goTo.openCreateMessage()
    }

    /**
     * This leaves selection mode and clears the selection without deleting anything.
     */
    private fun onDeleteConfirmClick(view: View) {
        getBinding().deleteChatsLyt.visibility = View.GONE
        isDeleting = false
        viewModel.clearSelectedConversations()
    }

    private fun onRefresh() {
        viewModel.loadConversations()
        // The spinner is stopped at once and does not wait for the load to finish.
        getBinding().swipeRefresh.isRefreshing = false
    }

    /**
     * The first long press starts selection mode with that conversation; while selecting, later
     * long presses do nothing.
     */
    override fun onItemLongClick(conversation: Conversation) {
        if (!isDeleting) {
            isDeleting = true
            getBinding().deleteChatsLyt.visibility = View.VISIBLE
            getBinding().selectedChatsLbl.text = ""
            viewModel.selectConversation(conversation)
        }
    }

    /**
     * A conversation matches if contactContains accepts the query or its foreign_number holds it
     * as a case-sensitive substring, so "55" keeps "+15551234". The list used is the stored one,
     * so the onboarding change made in showConversations does not appear in filtered results.
     */
    override fun onQueryChanged(query: String) {
        if (query.isNotEmpty()) {
            val filtered = mutableListOf<Conversation>()
            conversations.forEach { c ->
                if (c.contactContains(query) || c.foreign_number.contains(query)) {
                    filtered.add(c)
                }
            }
            adapter.submitList(filtered)
        } else {
            adapter.submitList(conversations.toList())
        }
    }

    override fun onItemClick(conversation: Conversation) {
        if (!isDeleting) {
            // A missed conversation shows a banner offering credits and does not open the thread.
            if (conversation.missed) {
                showBanner(requireActivity(), R.string.someone_tried_to_sms_you, R.string.someone_tried_to_sms_msg, R.string.buy_credits, R.string.close) {
                    onBuyCreditsAction()
                }
            } else {
                pendingOpen = true
                if (conversation.onboarding) {
                    AppPreferences.setOnboardingPending(true)
                }
                cancelNotification(requireActivity(), conversation.id.hashBytes())
                // An onboarding conversation passes its last_message, or an empty string when that
                // is null, as messages; any other conversation passes null.
                goTo.openMessages(conversation.foreign_number, conversation.phone_id, messages =  if (conversation.onboarding) conversation.last_message ?: "" else null)
            }
        }
    }

    /**
     * Stores the raw list, then gives the adapter a copy in which onboarding items have
     * last_message replaced while the onboarding pending preference is set.
     */
    private fun showConversations(chs: List<Conversation>) {
        showBaseProgressBar(false)
        conversations.run {
            clear()
            addAll(chs)
            val list = mutableListOf<Conversation>()
            forEach {
                if (it.onboarding && AppPreferences.isOnboardingPending()) {
                    val ch = it.copy(last_message = "whatever")
                    list.add(ch)
                } else {
                    list.add(it)
                }
            }
            adapter.submitList(list)
        }

        // With an empty list the list view and the search box are hidden and the empty-state view
        // is shown.
        getBinding().conversations.visibility = if (conversations.isNotEmpty()) View.VISIBLE else View.GONE
        getBinding().noMessages.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
        getBinding().searchView.visibility = if (conversations.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showDeleteDialog() {
        val dialog = AlertDialog.Builder(requireActivity())
        val dialogBinding = DeleteDialogBinding.inflate(LayoutInflater.from(requireActivity()))
        val alertDialog: AlertDialog = dialog.create()
        alertDialog.setView(dialogBinding.root)

        // The plural title is used only when more than one id is selected.
        dialogBinding.titleLbl.text = getString(if (viewModel.selectedIds.size > 1) R.string.delete_conversations else R.string.delete_conversation)

        dialogBinding.cancelBtn.setOnClickListener { dismissDialog(alertDialog, it) }
        dialogBinding.confirmBtn.setOnClickListener { confirmDelete(alertDialog, it) }

        // A transparent window background lets the dialog layout's own background show.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    private fun dismissDialog(alertDialog: AlertDialog, v: View) {
        alertDialog.dismiss()
    }

    private fun confirmDelete(alertDialog: AlertDialog, v: View) {
        alertDialog.dismiss()
        // The selection bar is closed before the view model deletes the selected conversations.
        getBinding().deleteChatsLyt.visibility = View.GONE
        isDeleting = false

        viewModel.deleteConversations()
    }

    /**
     * Declared inner so that it can reach the fragment's viewModel.
     */
    private inner class RefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.loadConversations()
        }
    }
}
