/*
 * Drives the edit-contact screen. The view model owns the contact being edited, and this activity
 * mirrors its contact flow into the number rows and photo views. The activity turns the view
 * model's events into filled name fields, snackbars or finishing. Numbers are committed one at a
 * time from the new-number fields through viewModel.addNumber. NumberActionSheet calls back into
 * editNumber and removeNumber with a row index, which must match the view model's current list.
 */
package com.solvetor.secondphone.ui.contacts.edit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.db.Contact
import app.db.PhoneNumber
import app.navigation.Navigator
import app.review.collectLifecycleFlow
import app.review.showSnackbar
import app.ui.binding.EditContactBinding
import app.ui.binding.EditContactNumberRowBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui.contacts.preview.NumberActionSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Edits a stored contact (CONTACT_ID) or makes a new one (no CONTACT_ID): first and last name,
 * numbers with their labels, and a photo from the gallery. NUMBER_TO_ADD arrives in the new-number
 * fields, to be saved with the contact.
 */
@AndroidEntryPoint
class EditContactActivity : EditContactActivityBase() {

    @Inject
    lateinit var goTo: Navigator

    private lateinit var binding: EditContactBinding
    private val viewModel: EditContactViewModel by viewModels()
    /**
     * Keeps its own copy of the numbers, replaced whole on each contact emission, and the rows
     * index into this copy.
     */
    private val numbersAdapter = NumbersAdapter()

    /**
     * Registered as a property initializer, before the activity starts, as
     * registerForActivityResult requires. A cancelled pick gives null and changes nothing.
     */
    private val photoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.setPhoto(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()
        setSupportActionBar(binding.toolbar)
        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.img_back)

        // 0 stands for a missing CONTACT_ID extra, meaning a new contact, and loadContact receives
        // 0 in that case too.
        val contactId = intent.getIntExtra("CONTACT_ID", 0)
        val numberToAdd = intent.getStringExtra("NUMBER_TO_ADD")
        // This runs only on a fresh start, because after recreation the view model keeps its state
        // and the text fields restore their own text, so reloading would overwrite edits.
        if (savedInstanceState == null) {
            viewModel.loadContact(contactId)
            binding.newNumber.setText(numberToAdd)
        }
        // A new contact starts with the fields for its first number.
        binding.newNumberLyt.isVisible = contactId == 0 || numberToAdd != null
        // Only a stored contact can be deleted.
        binding.deleteContactBtn.isVisible = contactId != 0
        binding.numbers.adapter = numbersAdapter

        binding.galleryBtn.setOnClickListener { photoLauncher.launch("image/*") }
        binding.removePhoto.setOnClickListener { viewModel.removePhoto() }
        binding.addNumberBtn.setOnClickListener {
            // Hidden fields are simply shown. Visible fields must first be accepted: a valid
            // number is added, and the fields are cleared and shown again empty; a rejected one
            // stays for correction.
            if (!binding.newNumberLyt.isVisible || addNewNumber()) binding.newNumberLyt.isVisible = true
        }
        binding.deleteNumberBtn.setOnClickListener { clearNewNumber() }
        binding.saveBtn.setOnClickListener {
            // A number typed but not yet added is saved with the contact; one left empty is refused.
            if (!binding.newNumberLyt.isVisible || addNewNumber()) {
                viewModel.save(binding.firstName.text.toString(), binding.lastName.text.toString())
            }
        }
        binding.deleteContactBtn.setOnClickListener { viewModel.deleteContact() }

        // Each contact emission refreshes the rows and photo views.
        collectLifecycleFlow(viewModel.contact) { showContact(it) }
        collectLifecycleFlow(viewModel.events) { event ->
            when (event) {
                is EditContactViewModel.UiEvent.ContactLoaded -> {
                    // The name is split at the first space, so "Mary Ann Lee" gives "Mary" and
                    // "Ann Lee", and a name with no space leaves the last name empty.
                    binding.firstName.setText(event.contact.name.substringBefore(" "))
                    binding.lastName.setText(event.contact.name.substringAfter(" ", ""))
                }
                is EditContactViewModel.UiEvent.Message -> showSnackbar(binding.root, event.message)
                // Both outcomes close the screen.
                EditContactViewModel.UiEvent.Saved, EditContactViewModel.UiEvent.Deleted -> finish()
            }
        }
    }

    private fun showContact(contact: Contact) {
        numbersAdapter.submitNumbers(contact.phoneNumbers)
        // A non-null result from loadPhoto counts as a shown photo, and the placeholder and remove
        // button follow from that.
        val hasPhoto = contact.loadPhoto(binding.contactPhoto, this) != null
        binding.contactPhotoLyt.isVisible = hasPhoto
        binding.emptyAvatar.isVisible = !hasPhoto
        binding.removePhoto.isVisible = hasPhoto
    }

    private fun addNewNumber(): Boolean {
        val added = viewModel.addNumber(binding.newNumber.text.toString(), binding.newNumberDesc.text.toString())
        // The fields are cleared only on success, so a rejected number stays for editing.
        if (added) clearNewNumber()
        return added
    }

    private fun clearNewNumber() {
        binding.newNumber.setText("")
        binding.newNumberDesc.setText("")
        binding.newNumberLyt.isVisible = false
    }

    /** From NumberActionSheet: the number moves into the new-number fields, to be added again once changed. */
    fun editNumber(index: Int) {
        // The number is read before removal, while the index still points at the chosen entry.
        val number = viewModel.contact.value.phoneNumbers[index]
        viewModel.removeNumber(index)
        // A number typed there before is added first, so it is not lost.
        if (binding.newNumberLyt.isVisible && binding.newNumber.text.toString().isNotBlank()) addNewNumber()
        binding.newNumber.setText(number.number)
        binding.newNumberDesc.setText(number.label)
        binding.newNumberLyt.isVisible = true
        binding.newNumber.requestFocus()
    }

    /** From NumberActionSheet. */
    fun removeNumber(index: Int) {
        // Only the view model's list changes here, and the next contact emission redraws the rows.
        viewModel.removeNumber(index)
    }

    /** The contact's numbers; each row's more button offers edit and remove. */
    private inner class NumbersAdapter : RecyclerView.Adapter<NumbersAdapter.NumberViewHolder>() {
        private val numbers = mutableListOf<PhoneNumber>()

        @SuppressLint("NotifyDataSetChanged")
        fun submitNumbers(list: List<PhoneNumber>) {
            // Every row is redrawn, since the list is replaced wholesale without diffing.
            numbers.clear()
            numbers.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = numbers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            NumberViewHolder(EditContactNumberRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: NumberViewHolder, position: Int) = holder.bind(numbers[position])

        inner class NumberViewHolder(private val binding: EditContactNumberRowBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                // Rows only show a number; it is changed through the sheet's edit.
                binding.number.isFocusable = false
                binding.desc.isFocusable = false
                binding.desc.setHint(R.string.desc_is_empty)
                binding.more.setOnClickListener {
                    // A row being removed has no position and does nothing.
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The position is passed on so editNumber and removeNumber act on the same
                    // index in the view model's list.
                    NumberActionSheet.newInstance(numbers[adapterPosition], adapterPosition)
                        .show(supportFragmentManager, "NumberActionSheet")
                }
            }

            fun bind(number: PhoneNumber) {
                binding.number.setText(number.number)
                binding.desc.setText(number.label)
            }
        }
    }
}
