/*
 * Shows areas as rows with each area's name and its formatted dialing code, and passes the tapped
 * row's Area to the listener. Lists arrive through ListAdapter's submitList. The diff callback
 * matches rows by id and redraws a row when its old and new Area are not equal. Each holder sets
 * its click handler once, when it is created, and reads the current item only when a tap happens.
 */
package com.solvetor.secondphone.ui._onboarding.area

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvetor.secondphone.models.responses.Area
import app.ui.binding.RegionRowBinding
import phonenumber.PhoneNumberKit
import app.review.formatNumber

class AreasAdapter(
    private val listener: AreaSelectListener
) : ListAdapter<Area, AreasAdapter.AreaViewHolder>(AreaDiffCallback()) {

    interface AreaSelectListener {
        fun onAreaSelected(area: Area)
    }

    inner class AreaViewHolder(private val binding: RegionRowBinding): RecyclerView.ViewHolder(binding.root){

        /**
         * Each holder builds its own formatter once from the row's context and reuses it on every
         * rebind.
         */
        private val formatter = PhoneNumberKit.Builder(binding.root.context).build()

        fun bind(area: Area) {
            binding.name.text = area.name
            binding.number.text = formatter.formatNumber(area.dialing_code)
        }

        init {
            binding.root.setOnClickListener(this::onItemClicked)
        }

        private fun onItemClicked(view: View) {
            // A row being removed has no position and does nothing.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // The area is read at tap time rather than kept from bind, so a recycled holder
            // reports the area it shows now.
            val area = getItem(adapterPosition)

            listener.onAreaSelected(area)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreasAdapter.AreaViewHolder {
        val binding = RegionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AreaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AreasAdapter.AreaViewHolder, position: Int) {
        val area = getItem(position)
        holder.bind(area)
    }

    class AreaDiffCallback: DiffUtil.ItemCallback<Area>() {
        override fun areItemsTheSame(oldItem: Area, newItem: Area): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Area, newItem: Area): Boolean {
            return oldItem == newItem
        }

    }
}
