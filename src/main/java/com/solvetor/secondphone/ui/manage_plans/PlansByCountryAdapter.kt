/*
 * Shows one row per country with its flag, name, formatted phone numbers, cancel text and a nested
 * PlanAdapter of that country's plans. Each row header toggles its own collapsed state. Plan taps
 * from the nested adapter come back through onPlanClick. Those taps and cancel taps are forwarded
 * to the PlanActionListener.
 */
package com.solvetor.secondphone.ui.manage_plans

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.manage_plans.Plan
import com.solvetor.secondphone.models.responses.manage_plans.PlansByCountry
import app.ui.binding.RowManageSubscriptionBinding
import phonenumber.PhoneNumberKit
import app.review.EditTextUtils
import app.review.formatDateTime
import app.review.formatNumber

class PlansByCountryAdapter(
    private val items: List<PlansByCountry>,
    private val expanded: Boolean,
    private val listener: PlanActionListener
) : RecyclerView.Adapter<PlansByCountryAdapter.SubscriptionViewHolder>(), PlanAdapter.OnPlanClickListener {

    interface PlanActionListener {
        fun onPlanSelected(country: PlansByCountry, plan: Plan)
        fun onCancelPlan(plan: Plan)
    }

    inner class SubscriptionViewHolder(private val binding: RowManageSubscriptionBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * This is per holder and shadows the adapter's constructor flag. A recycled holder keeps
         * its toggled state when it is bound to another country.
         */
        private var expanded = true

        private val phoneNumberKit: PhoneNumberKit = PhoneNumberKit.Builder(binding.root.context).build()

        init {
            // Each tap flips the state, then rotates the arrow and expands or collapses the
            // content to match the new value.
            binding.header.setOnClickListener {
                expanded = !expanded
                animateArrow(binding.arrow, expanded)
                if (expanded) {
                    EditTextUtils.expandContent(binding.content)
                } else {
                    EditTextUtils.collapseContent(binding.content)
                }
            }
            binding.cancelSubscriptionBtn.setOnClickListener {
                // The position is read at click time, so the cancel targets whichever item the
                // holder currently shows.
                listener.onCancelPlan(items[adapterPosition].subscribedPlan)
            }
        }

        fun bind(subscription: PlansByCountry) {

            binding.flag.text = subscription.country_flag

            binding.name.text = subscription.country

            var phonesString = ""
            // Each entry is split on " • ". The first part is formatted as a number and the second
            // is appended, so "X • mobile" gives the formatted X, a space, "mobile" and a newline.
            subscription.phones.forEach { numberType ->
                val parts = numberType.split(" \u2022 ")
                phonesString += "${phoneNumberKit.formatNumber(parts[0])} ${parts[1]}\n"
            }

            // This drops the trailing newline of the last entry. With no phones the text stays
            // empty.
            binding.numberType.text = phonesString.dropLast(1)

            // Only the first subscribed plan is used. If none is subscribed, the text is cleared
            // to null, and a missing renews_at gives an empty date.
            val cancelText = subscription.plans.firstOrNull { it.subscribed }?.let { plan ->
                val renewDate = plan.renews_at?.formatDateTime().orEmpty()
                binding.root.context.getString(R.string.cancel_now_txt, renewDate)
            }

            binding.cancelSubscriptionTxt.text = cancelText

            // A fresh PlanAdapter is created on every bind, with this adapter as its click
            // listener.
            binding.plans.adapter = PlanAdapter(subscription, this@PlansByCountryAdapter)
            // Uses the adapter-level flag, not the row's expanded state
            if (!this@PlansByCountryAdapter.expanded) {
                (binding.plans.adapter as PlanAdapter).submitList(subscription.plans)
            }
        }
    }

    override fun onPlanClick(plansByCountry: PlansByCountry, plan: Plan) {
        listener.onPlanSelected(plansByCountry, plan)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val binding = RowManageSubscriptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SubscriptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    private fun animateArrow(imageView: ImageView, expanded: Boolean) {
        EditTextUtils.rotateArrow(imageView, expanded)
    }
}
