/*
 * Shows each NumberType as a row and reports taps to an OnNumberTypeListener. The item list is
 * fixed at construction. onBindViewHolder fills a row from items[position], while each holder's
 * click handler looks up its item by position at the moment of the tap.
 */
package com.solvetor.secondphone.ui._onboarding.number_type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.review.getPhoneTypeLabelRes
import app.ui.binding.RowNumberTypeBinding
import com.solvetor.secondphone.models.responses.NumberType

class NumberTypeAdapter(
    private val items: List<NumberType>,
    private val listener: OnNumberTypeListener,
) : RecyclerView.Adapter<NumberTypeAdapter.NumberTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberTypeViewHolder {
        val binding = RowNumberTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NumberTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NumberTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class NumberTypeViewHolder(private val binding: RowNumberTypeBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is installed once per holder rather than on every bind; because it
         * reads bindingAdapterPosition when clicked, a recycled holder reports the item it
         * currently shows.
         */
        init {
            binding.root.setOnClickListener {
                listener.onNumberTypeSelected(items[bindingAdapterPosition])
            }
        }

        fun bind(numberType: NumberType) {
            // The label is a string resource chosen from the type, the dialing code is shown as
            // given, and icon is used directly as a drawable resource id.
            binding.name.text = binding.root.context.getString(numberType.type.getPhoneTypeLabelRes())
            binding.number.text = numberType.dialing_code
            binding.icon.setImageResource(numberType.icon)
        }
    }

    interface OnNumberTypeListener {
        fun onNumberTypeSelected(numberType: NumberType)
    }
}
