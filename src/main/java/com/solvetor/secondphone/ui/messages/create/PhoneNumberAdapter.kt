/*
 * Lists the secondary phone numbers of one contact inside that contact's row, each showing its
 * number and label. A tap passes the number's text to the listener given at construction. When
 * lists are diffed, numbers with the same text count as the same item.
 */
package com.solvetor.secondphone.ui.messages.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.db.PhoneNumber
import app.ui.binding.RowNewMessageContactNumberBinding

class PhoneNumberAdapter(private val listener: PhoneNumberClickListener)
    : ListAdapter<PhoneNumber, PhoneNumberAdapter.PhoneNumberViewHolder>(PhoneNumberDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        return PhoneNumberViewHolder(
                RowNewMessageContactNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current)
    }

    inner class PhoneNumberViewHolder(private val binding: RowNewMessageContactNumberBinding) :
            RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The item is looked up at click time, so the tap uses the number now at this
                // row's position.
                listener.onPhoneNumberSelected(getItem(adapterPosition).number)
            }
        }

        fun bind(phoneNumber: PhoneNumber) {
            binding.number.text = phoneNumber.number
            binding.label.text = phoneNumber.label
        }

    }

    class PhoneNumberDiffCallback : DiffUtil.ItemCallback<PhoneNumber>() {
        override fun areItemsTheSame(oldItem: PhoneNumber, newItem: PhoneNumber): Boolean {
            // Entries with the same number text but different labels count as one item whose
            // contents have changed.
            return oldItem.number == newItem.number
        }

        override fun areContentsTheSame(oldItem: PhoneNumber, newItem: PhoneNumber): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * ContactAdapter implements this and forwards the number to its own ContactClickListener.
     */
    interface PhoneNumberClickListener {
        fun onPhoneNumberSelected(phoneNumber: String)
    }

}
