/*
 * Shows a RecyclerView list that mixes country header rows and purchased phone number rows,
 * picking each row's layout from the item's own type. New lists are diffed by ListAdapter through
 * DiffCallback, which decides which rows are the same item and which changes rebind a row. Number
 * rows show a type label, name and formatted number, with a filled radio icon and a highlighted
 * background on the selected one. Taps on a row or its options button go to
 * OnNumberActionListener. The adapter never changes selection itself, so a row's look changes only
 * when a new list is submitted.
 */
package com.solvetor.secondphone.ui.multiline.manage_number

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.manage_numbers.CountryObject
import com.solvetor.secondphone.models.manage_numbers.ManageNumbersObject
import com.solvetor.secondphone.models.manage_numbers.NumberObject
import app.ui.binding.CountryItemBinding
import app.ui.binding.NumberItemBinding
import app.review.getPhoneTypeLabelRes
import app.review.formatNumber

class ManageNumbersAdapter(private val listener: OnNumberActionListener) : ListAdapter<ManageNumbersObject, RecyclerView.ViewHolder>(
        DiffCallback()
    ) {

    /**
     * Callbacks for the two actions a number row offers; the adapter passes data out and leaves
     * all state changes to the implementer.
     */
    interface OnNumberActionListener {
        fun onNumberSelected(numberId: String)
        fun onNumberEdit(number: NumberObject)
    }

    /**
     * The view type comes from the item, so onCreateViewHolder and onBindViewHolder must agree
     * with getType on which value means a number row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).getType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any view type other than NUMBER is treated as a country row, so a new item type would be
        // cast to CountryObject and fail.
        when (holder.itemViewType) {
            NUMBER -> {
                (holder as NumberViewHolder).bind(getItem(position) as NumberObject)
            }

            else -> {
                (holder as CountryViewHolder).bind(getItem(position) as CountryObject)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == NUMBER) {
            val binding = NumberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            NumberViewHolder(binding)
        } else {
            val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CountryViewHolder(binding)
        }
    }

    /**
     * Countries match by name and numbers match by number string. An item that changes between
     * country and number counts as a new item.
     */
    class DiffCallback : DiffUtil.ItemCallback<ManageNumbersObject>() {
        override fun areItemsTheSame(
            oldItem: ManageNumbersObject,
            newItem: ManageNumbersObject
        ): Boolean {
            if (newItem is CountryObject && oldItem is CountryObject) {
                return oldItem.name == newItem.name
            } else if (newItem is NumberObject && oldItem is NumberObject) {
                return oldItem.purchasedPhoneNumber.number == newItem.purchasedPhoneNumber.number
            }
            return false
        }

        override fun areContentsTheSame(
            oldItem: ManageNumbersObject,
            newItem: ManageNumbersObject
        ): Boolean {
            if (newItem is CountryObject && oldItem is CountryObject) {
                return oldItem.name == newItem.name
            } else if (newItem is NumberObject && oldItem is NumberObject) {
                // Only selection and display name are compared, so a change in these two fields is
                // what makes DiffUtil rebind an existing number row.
                return oldItem.purchasedPhoneNumber.isSelected == newItem.purchasedPhoneNumber.isSelected &&
                        oldItem.purchasedPhoneNumber.name == newItem.purchasedPhoneNumber.name
            }
            return false
        }
    }

    inner class NumberViewHolder(private val binding: NumberItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder builds its own formatter from the row's context and reuses it for every
         * number it binds.
         */
        private val phoneKit = phonenumber.PhoneNumberKit.Builder(binding.root.context).build()

        init {
            // The item is looked up when the click happens rather than captured in bind, so the
            // listener gets whatever sits at the holder's current position; a row being removed has
            // none and does nothing.
            binding.root.setOnClickListener { view: View? ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val numberObject =
                    getItem(adapterPosition) as NumberObject
                // Clicking the already selected number does nothing
                if (!numberObject.purchasedPhoneNumber.isSelected) {
                    listener.onNumberSelected(numberObject.purchasedPhoneNumber.id)
                }
            }

            // The options button hands over the whole NumberObject so the listener can open its
            // actions, for example the rename and delete sheet.
            binding.btnOptions.setOnClickListener { view: View? ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onNumberEdit(
                    getItem(adapterPosition) as NumberObject
                )
            }
        }

        fun bind(numberObject: ManageNumbersObject) {
            numberObject as NumberObject
            val phoneNumber = numberObject.purchasedPhoneNumber
            // A null type becomes an empty string before it is mapped to a string resource, so the
            // label lookup never gets null.
            binding.tvPhoneType.text =
            binding.root.context.getString(phoneNumber.type.orEmpty().getPhoneTypeLabelRes())
            binding.tvPhoneName.text = phoneNumber.name
            binding.tvPhoneNumber.text = phoneKit.formatNumber(phoneNumber.number)

            if (phoneNumber.isSelected) {
                binding.iconType.setImageResource(R.drawable.img_radio_button_on)
                binding.root.background =
                ContextCompat.getDrawable(
                    binding.root.context, R.drawable.shape_manage_number_selected
                )
            } else {
                // Holders are recycled, so the background must be cleared here; otherwise a row
                // reused from a selected number would keep the highlight.
                binding.iconType.setImageResource(R.drawable.img_radio_button_off)
                binding.root.background = null
            }
        }

    }

    inner class CountryViewHolder(private val binding: CountryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(manageNumbersObject: ManageNumbersObject) {
            manageNumbersObject as CountryObject
            binding.tvCountry.text = manageNumbersObject.name
        }
    }

    companion object {
        /**
         * The only view type named here. A country item must return something other than 1 from
         * getType to get a country row.
         */
        const val NUMBER = 1
    }

}
