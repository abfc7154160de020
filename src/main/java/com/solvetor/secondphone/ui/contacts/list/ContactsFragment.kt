/*
 * Shows the stored contacts in a searchable list and lets the user import device contacts after
 * granting READ_CONTACTS. The view model's contacts flow controls whether the list, the search box
 * and the empty-state layout are visible, and the custom search view sends each query back to the
 * view model. hasContactsPermission is set when the view is created and after each permission
 * result, so onResume imports only when access has been newly granted, for example on returning
 * from the settings screen. Tapping a contact opens it for editing with the number given to
 * newInstance, then finishes the host activity.
 */
package com.solvetor.secondphone.ui.contacts.list

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import adapter.ContactsAdapter
import app.ui.binding.ActivityContactsBinding
import app.ui.binding.DialogContactsPermissionBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._custom_views.CustomSearchView
import dagger.hilt.android.AndroidEntryPoint
import app.db.Contact
import app.review.collectFragmentLifecycleFlow
import app.review.getDimensionPx
import app.review.makeBoldPurple
import app.review.makeRed
import app.review.openAppSettings
import app.review.showSnackbar
import javax.inject.Inject
import app.navigation.Navigator
import util.CreditChecker
import logging.Logger
import core.PermissionHelper

@AndroidEntryPoint
class ContactsFragment : ContactsFragmentBase(R.layout.fragment_contacts), ContactsAdapter.ContactClickListener,
    CustomSearchView.QueryListener {
    companion object {
        /**
         * Stores the number under "NUMBER", the key that onContactClick reads back when it opens a
         * contact for editing.
         */
        fun newInstance(number: String) =
            ContactsFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("NUMBER", number)
                    }
            }
    }

    @Inject
    lateinit var goTo: Navigator
    /**
     * Valid only between onViewCreated and onDestroyView, because onDestroyView sets it back to
     * null.
     */
    private var binding: ActivityContactsBinding? = null

    private val viewModel by viewModels<ContactsViewModel>()
    private val contactsAdapter = ContactsAdapter(this)
    private var isSearching = false
    /**
     * Remembers whether access was already known, so that onResume does not start a second import
     * for the same grant.
     */
    private var hasContactsPermission = false

    @SuppressLint("MissingPermission")
    private val permissionLauncher =
        registerForActivityResult(RequestMultiplePermissions()) {
            // An empty result map means the request produced no answer, so the user gets a
            // snackbar prompt instead of a state change.
            if (it.entries.size > 0) {
                // Only READ_CONTACTS is ever requested, so the first entry is that permission.
                val permission = it.entries.first()
                val key = permission.key
                val hasPermission = permission.value
                binding!!.importContactsIcon.isVisible = !hasPermission

                hasContactsPermission = hasPermission

                if (hasPermission) {
                    viewModel.importContacts()
                } else {
                    // After a denial, a false rationale flag usually means the system will no
                    // longer show the prompt, so the only remaining route is the app settings
                    // screen.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), key)) {
                        openAppSettings(requireActivity())
                    }
                }
            } else {
                showSnackbar(binding!!.root, R.string.allow_contacts)
            }
        }

    private fun showPermissionDialog() {
        val dialogBinding =
            DialogContactsPermissionBinding.inflate(
                LayoutInflater.from(requireActivity()),
            )
        val dialog = AlertDialog.Builder(requireActivity()).create()

        dialog.setView(dialogBinding.root)
        dialogBinding.confirmBtn.setOnClickListener {
            dialog.dismiss()
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_CONTACTS,
                ),
            )
        }

        dialogBinding.cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog can be closed only through its two buttons.
        dialog.setCancelable(false)

        val backgroundColor = Color.TRANSPARENT
        val insetPx = getDimensionPx(R.dimen.m40, requireActivity()).toInt()
        val insetDrawable = InsetDrawable(ColorDrawable(backgroundColor), insetPx)

        // This call replaces the plain transparent background set above with an inset one, which
        // leaves an m40 transparent margin on every side of the dialog content.
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs when the fragment is shown or hidden through a transaction rather than recreated, so
     * the credits label and the import icon are refreshed here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            binding!!.zeroCreditsLbl.isVisible = CreditChecker.hasNoCredits
            binding!!.importContactsIcon.isVisible =
                !PermissionHelper.hasPermission(requireActivity(), Manifest.permission.READ_CONTACTS)
        }
    }

    override fun onResume() {
        super.onResume()
        binding!!.importContactsIcon.isVisible =
            !PermissionHelper.hasPermission(requireActivity(), Manifest.permission.READ_CONTACTS)

        // For example, if access was denied at view creation and then granted in settings, this
        // branch imports once and sets the flag, so later resumes skip it.
        if (!hasContactsPermission) {
            if (PermissionHelper.hasPermission(requireActivity(), Manifest.permission.READ_CONTACTS)) {
                viewModel.importContacts()
                hasContactsPermission = true
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "MissingPermission")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = ActivityContactsBinding.bind(view)

        binding!!.contacts.adapter = contactsAdapter
        binding!!.searchView.setListener(this)

        binding!!.newMsgBtn.setOnClickListener {
            goTo.openNewContact()
        }

        binding!!.importContactsIcon.setOnClickListener {
            showPermissionDialog()
        }

        // Builds one label from three styled strings (red, bold purple, red), and tapping it opens
        // the packages screen.
        binding!!.zeroCreditsLbl.apply {
            setOnClickListener {
                goTo.openPackages(0)
            }
            text = getString(R.string.zero_credits).makeRed(requireActivity())
            append(getString(R.string.zero_credits_buy_more).makeBoldPurple(requireActivity()))
            append(getString(R.string.zero_credits_calls).makeRed(requireActivity()))
        }

        collectFragmentLifecycleFlow(viewModel.contacts) { contacts ->
            binding!!.contacts.isVisible = contacts.isNotEmpty()
            // The search box stays visible when a search returns nothing, so the user can still
            // edit or clear the query.
            binding!!.searchView.isVisible = contacts.isNotEmpty() || isSearching

            if (contacts.isNotEmpty()) {
                binding!!.noContactsLyt.isVisible = false
                contactsAdapter.submitContacts(contacts)
            } else {
                // The import prompt is hidden during a search, so an empty result is not shown as
                // having no contacts at all.
                binding!!.noContactsLyt.isVisible = !isSearching
                binding!!.noContactsMessage.setOnClickListener {
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.READ_CONTACTS,
                        ),
                    )
                }
            }
        }

        // Starts the first search after the collector is attached; isSearching stays false because
        // this call does not go through onQueryChanged.
        viewModel.onContactsSearch("%%")

        hasContactsPermission = PermissionHelper.hasPermission(requireActivity(), Manifest.permission.READ_CONTACTS)
    }

    override fun onQueryChanged(query: String) {
        // Stays true for the rest of this fragment instance once any query arrives, even if the
        // query is later cleared.
        isSearching = true
        viewModel.onContactsSearch(query)
    }

    override fun onContactClick(contact: Contact) {
        // Contacts without a phone number cannot take the number, so the user gets a snackbar
        // instead.
        if (contact.phoneNumbers.isNotEmpty()) {
            // requireArguments throws when the fragment was not created through newInstance; a
            // failure here, or in opening the editor, falls back to the read-only preview.
            try {
                goTo.openEditContact(contact.id, requireArguments().getString("NUMBER"))
                // The host activity closes once the contact is open for the number to be added.
                requireActivity().finish()
            } catch (exception: Exception) {
                Logger.error("noargs $arguments")
                goTo.openPreviewContact(contact.id)
            }
        } else {
            showSnackbar(binding!!.root, R.string.contact_no_phone_number)
        }
    }
}
