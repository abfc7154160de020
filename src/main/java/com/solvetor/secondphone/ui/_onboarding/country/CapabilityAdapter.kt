/*
 * Shows a fixed list of capability labels in a RecyclerView, one inflated row per string, with
 * each row's title set from the string at its position.
 */
package com.solvetor.secondphone.ui._onboarding.country

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CapabilityRowBinding

/**
 * The list is read as given and never changed here, so there are no change notifications; showing
 * other labels takes a new adapter, as CountryAdapter does on each bind.
 */
class CapabilityAdapter(private val items: List<String>) :
    RecyclerView.Adapter<CapabilityAdapter.CapabilityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapabilityViewHolder {
        val binding =
            CapabilityRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CapabilityViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CapabilityViewHolder, position: Int) {
        holder.bindText(items[position])
    }

    inner class CapabilityViewHolder(private val binding: CapabilityRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindText(txt: String) {
            binding.title.text = txt
        }
    }

}
