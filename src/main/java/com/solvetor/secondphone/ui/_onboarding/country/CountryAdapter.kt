/*
 * Lists countries in a RecyclerView through ListAdapter, which diffs each submitted list by
 * country id and then by Country's equals. Each row shows the country's name, dialing code and
 * flag value, and fills a nested, flow-wrapped list of its capabilities with "Media" left out. A
 * tap on a row hands that row's current country to the CountrySelectionListener given at
 * construction.
 */
package com.solvetor.secondphone.ui._onboarding.country

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvetor.secondphone.models.responses.Country
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import app.ui.binding.CountryRowBinding

class CountryAdapter(private val listener: CountrySelectionListener) :
    ListAdapter<Country, CountryAdapter.CountryViewHolder>(CountryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val binding = CountryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CountryViewHolder(private val binding: CountryRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Reads the holder's current position, so a row moved by a list update reports its
                // current country; a row being removed has none and does nothing.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onCountrySelected(getItem(adapterPosition))
            }
        }

        fun bind(country: Country) {
            binding.apply {
                name.text = country.name
                number.text = country.dialing_code
                flag.text = country.flag_url
                // The filtered list is rebuilt on every bind, so a recycled row never keeps
                // capabilities from its previous country; the country's own list is not modified.
                val actualList = arrayListOf<String>()
                country.capabilities.forEach {
                    if (it != "Media") {
                        actualList.add(it)
                    }
                }

                // A fresh CapabilityAdapter and FlowLayoutManager replace the nested list's
                // previous ones each time a row is bound.
                binding.capabilities.adapter = CapabilityAdapter(actualList)
                val lm = FlowLayoutManager().setAlignment(Alignment.LEFT)
                // Auto-measure lets the nested list take the height of its wrapped rows inside the
                // outer row.
                lm.isAutoMeasureEnabled = true
                binding.capabilities.layoutManager = lm
            }
        }
    }

    interface CountrySelectionListener {
        fun onCountrySelected(country: Country)
    }

    class CountryDiffCallback : DiffUtil.ItemCallback<Country>() {
        /**
         * Matching ids mark the same row, so a country whose fields change is rebound in place
         * rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: Country, newItem: Country) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Country, newItem: Country) = oldItem == newItem
    }

}
