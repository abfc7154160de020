/*
 * Shows a fixed list of entrance options as card rows, colouring each card and tag from color
 * strings and setting the tag, title and description text. Each view holder registers its click
 * handler once when it is created and, on a tap, passes the item at its current adapter position
 * to the listener given to the adapter.
 */
package com.solvetor.secondphone.ui._onboarding.entrance

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RowOptionBinding
import com.solvetor.secondphone.models.onboarding.EntranceOption

class EntranceOptionsAdapter(private val items: List<EntranceOption>, private val listener: OnOptionClickListener) :
    RecyclerView.Adapter<EntranceOptionsAdapter.OptionViewHolder>() {

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) = holder.bind(items[position])

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = OptionViewHolder(RowOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    inner class OptionViewHolder(private val binding: RowOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(::handleClick)
        }

        private fun handleClick(view: View) {
            // The position is read at tap time rather than stored in bind, so a reused holder
            // reports the item it currently shows.
            listener.onOptionClick(items[adapterPosition])
        }

        fun bind(option: EntranceOption) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so each
            // option needs valid color codes such as "#RRGGBB" or "#AARRGGBB".
            binding.root.setCardBackgroundColor(Color.parseColor(option.containerColorCode))
            binding.tag.text = option.tagTitle
            binding.tag.setTextColor(Color.parseColor(option.tagColorCode))
            binding.title.text = option.title
            binding.desc.text = option.description
        }

    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped option itself rather
     * than its position.
     */
    interface OnOptionClickListener {
        fun onOptionClick(entranceOption: EntranceOption)
    }
}
