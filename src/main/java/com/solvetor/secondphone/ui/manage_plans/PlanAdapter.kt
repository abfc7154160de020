/*
 * Backs the list of plans for one country entry as a ListAdapter that matches plans by id and then
 * compares them by full equality. Each row shows type, description and price; for the subscribed
 * plan it also shows a renewal date, a filled radio and a highlighted background. Tapping an
 * unsubscribed row reports it, together with the owning country entry, to the listener, while
 * tapping the subscribed one does nothing.
 */
package com.solvetor.secondphone.ui.manage_plans

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.review.formatDateTime
import app.ui.binding.RowManagePlanBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.manage_plans.Plan
import com.solvetor.secondphone.models.responses.manage_plans.PlansByCountry

class PlanAdapter(
    private val subscription: PlansByCountry,
    private val listener: OnPlanClickListener
) : ListAdapter<Plan, PlanAdapter.PlanViewHolder>(PlanAdapter.PlanDiffCallback()) {

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val plan = getItem(position)
        holder.bind(plan)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val binding = RowManagePlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding)
    }

    inner class PlanViewHolder(
        private val binding: RowManagePlanBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener(::onItemClicked)
        }

        private fun onItemClicked(v: View) {
            // Reads the plan at the current adapter position at click time, so a recycled holder
            // reports the plan it now shows rather than one captured at creation.
            val plan = getItem(bindingAdapterPosition)
            if (!plan.subscribed) {
                listener.onPlanClick(
                    subscription = subscription,
                    plan = plan
                )
            }
        }

        fun bind(plan: Plan) {
            binding.apply {
                typeLbl.text = plan.plan_type
                descLbl.text = plan.description
                // The text is empty when renews_at is null; otherwise the date is formatted into
                // the renews string.
                renewalLbl.text = plan.renews_at?.let { date ->
                    binding.root.context.getString(R.string.renews, date.formatDateTime())
                }.orEmpty()
                // Left null when the plan has no RevenueCat package, product or price.
                priceLbl.text = plan.revenueCatPackage?.product?.price?.formatted

                // Both branches reset visibility, icon and background, because view holders are
                // recycled between subscribed and unsubscribed plans.
                if (plan.subscribed) {
                    renewalLbl.visibility = View.VISIBLE
                    radio.setImageResource(R.drawable.img_radio_button_on)
                    root.background = ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.shape_manage_number_selected
                    )
                } else {
                    renewalLbl.visibility = View.GONE
                    radio.setImageResource(R.drawable.img_radio_button_off)
                    root.background = null
                }
            }
        }
    }

    interface OnPlanClickListener {
        fun onPlanClick(subscription: PlansByCountry, plan: Plan)
    }

    class PlanDiffCallback : DiffUtil.ItemCallback<Plan>() {
        override fun areItemsTheSame(oldItem: Plan, newItem: Plan): Boolean {
            // A matching id marks the same row, and DiffUtil then compares contents to decide
            // whether to rebind it.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Plan, newItem: Plan): Boolean {
            return oldItem == newItem
        }
    }
}
