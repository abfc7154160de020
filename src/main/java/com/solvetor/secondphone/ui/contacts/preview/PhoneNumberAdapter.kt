/*
 * Lists a contact's phone numbers, with each row showing the formatted number and its label plus
 * call and chat buttons that report the row's PhoneNumber to a Listener. The item list is fixed at
 * construction, and the inner view holder reads the adapter's items and listener directly.
 */
package com.solvetor.secondphone.ui.contacts.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContactNumberRowBinding
import app.review.formatNumber
import app.db.PhoneNumber
import phonenumber.PhoneNumberKit

class PhoneNumberAdapter(
    private val items: List<PhoneNumber>,
    private val listener: Listener
) : RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {
    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        with(holder) {
            bind(items.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val binding =
            ContactNumberRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhoneNumberViewHolder(binding)
    }

    override fun getItemCount() = items.size

    interface Listener {
        fun onCallNumber(number: PhoneNumber)
        fun onMessageNumber(number: PhoneNumber)
    }

    inner class PhoneNumberViewHolder(private val binding: ContactNumberRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        private val phoneNumberKit = PhoneNumberKit.Builder(binding.root.context).build()

        /**
         * Click listeners are set once per holder and look up the item by adapterPosition at click
         * time, so a recycled holder reports the row it currently shows rather than the row it was
         * first bound to.
         */
        init {
            binding.call.setOnClickListener { view -> onCallClick(view) }
            binding.chat.setOnClickListener { view -> onMessageClick(view) }
        }

        private fun onCallClick(view: View) {
            listener.onCallNumber(items.get(adapterPosition))
        }

        private fun onMessageClick(view: View) {
            listener.onMessageNumber(items.get(adapterPosition))
        }

        fun bind(number: PhoneNumber) {
            binding.number.text = phoneNumberKit.formatNumber(number.number)
            binding.desc.text = number.label
        }
    }
}
