/*
 * Shows each contact as a row with its name, photo, first number and that number's label, and puts
 * any further numbers into a nested PhoneNumberAdapter list. Taps on those nested numbers come
 * back through this adapter and go to the same ContactClickListener as a tap on the row itself,
 * which sends the first number. Contacts are identified by id when lists are diffed, and their
 * contents are compared by equality.
 */
package com.solvetor.secondphone.ui.messages.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.db.Contact
import app.db.PhoneNumber
import app.ui.binding.RowNewMessageContactsBinding

class ContactAdapter(private val listener: ContactClickListener)
    : ListAdapter<Contact, ContactAdapter.ContactViewHolder>(ContactDiffCallback()), PhoneNumberAdapter.PhoneNumberClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
                RowNewMessageContactsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val current = getItem(position)

        holder.bind(current)
    }

    /**
     * Each nested number list gets this adapter as its listener, so a tap on a secondary number
     * ends up where a row tap does.
     */
    override fun onPhoneNumberSelected(contactPhone: String) {
        listener.onContactSelected(contactPhone)
    }

    inner class ContactViewHolder(private val binding: RowNewMessageContactsBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * A tap on a contact without numbers, or on a row being removed, does nothing; otherwise the
         * first number is used.
         */
        init {
            binding.root.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION && getItem(adapterPosition).phoneNumbers.isNotEmpty())
                    listener.onContactSelected(getItem(adapterPosition).phoneNumbers[0].number)
            }
        }

        fun bind(contact: Contact) {
            binding.name.text = contact.name
            contact.loadPhoto(binding.icon, binding.root.context)
            // A recycled row drops the numbers of the contact it showed before.
            binding.desc.text = null
            binding.label.text = null
            binding.numbers.adapter = null
            if (contact.phoneNumbers.isNotEmpty()) {
                binding.desc.text = contact.phoneNumbers[0].number
                binding.label.text = contact.phoneNumbers[0].label
                // With one number the nested list gets no adapter. For example, with three numbers
                // the first fills desc and label and the other two go into the nested list.
                if (contact.phoneNumbers.size > 1) {
                    val adapter = PhoneNumberAdapter(this@ContactAdapter)
                    binding.numbers.adapter = adapter
                    // Removing from a fresh copy leaves the contact's own phoneNumbers list
                    // untouched.
                    val nums = arrayListOf<PhoneNumber>()
                    nums.addAll(contact.phoneNumbers)
                    nums.removeAt(0)
                    adapter.submitList(nums)
                }
            }
        }
    }

    interface ContactClickListener {
        fun onContactSelected(contactPhone: String)
    }

    class ContactDiffCallback : DiffUtil.ItemCallback<Contact>() {
        override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean {
            // Matching on id lets an edited contact be shown as a change in place rather than as a
            // removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean {
            // Uses Contact's equals, so what counts as changed content depends on how Contact
            // defines equality.
            return oldItem == newItem
        }
    }

}
