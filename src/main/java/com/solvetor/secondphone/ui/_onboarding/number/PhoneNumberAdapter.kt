/*
 * Shows a list of phone numbers as clickable rows, formatting each number for display and passing
 * the raw, unformatted number of a tapped row to the listener. ListAdapter compares each submitted
 * list against the last one using PhoneNumberDiffCallback, and onBindViewHolder binds each row by
 * position. The click handler looks up the item at the holder's current adapter position when the
 * tap happens. It does not capture the item at bind time, so a recycled or moved row reports the
 * number it shows now.
 */
package com.solvetor.secondphone.ui._onboarding.number

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvetor.secondphone.models.responses.PhoneNumber
import phonenumber.PhoneNumberKit
import app.review.formatNumber
import app.ui.binding.RowNumberBinding

class PhoneNumberAdapter(
    private val listener: OnPhoneNumberClickListener,
) : ListAdapter<PhoneNumber, PhoneNumberAdapter.PhoneNumberViewHolder>(PhoneNumberDiffCallback()) {

    /**
     * Receives the phone_number string as stored in the item, not the formatted text shown in the
     * row.
     */
    interface OnPhoneNumberClickListener {
        fun onPhoneNumberClick(phoneNumber: String)
    }

    inner class PhoneNumberViewHolder(
        private val binding: RowNumberBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // A row being removed has no position and does nothing.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val phoneNumber = getItem(bindingAdapterPosition)
                listener.onPhoneNumberClick(phoneNumber.phone_number)
            }
        }

        /**
         * Built once per view holder, so a recycled row reuses the same formatter across binds
         * instead of building a new one each time.
         */
        private val formatter = PhoneNumberKit.Builder(binding.root.context).build()

        fun bind(
            phoneNumber: PhoneNumber
        ) {
            binding.text.text = formatter.formatNumber(phoneNumber.phone_number)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val binding =
            RowNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhoneNumberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        val phoneNumber = getItem(position)
        holder.bind(phoneNumber)
    }

    /**
     * Rows match by phone number; any other changed field rebinds the row in place.
     */
    class PhoneNumberDiffCallback : DiffUtil.ItemCallback<PhoneNumber>() {
        override fun areItemsTheSame(oldItem: PhoneNumber, newItem: PhoneNumber) =
            oldItem.phone_number == newItem.phone_number

        /**
         * Uses equals on the whole item, so a row whose number is unchanged but whose other fields
         * differ is rebound rather than removed and re-added.
         */
        override fun areContentsTheSame(oldItem: PhoneNumber, newItem: PhoneNumber) =
            oldItem == newItem
    }
}
