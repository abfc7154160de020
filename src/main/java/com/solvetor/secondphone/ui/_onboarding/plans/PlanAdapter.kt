/*
 * Shows a fixed list of subscription plans in a RecyclerView, with one PlanVariantBinding card per
 * plan. onCreateViewHolder inflates a card, and onBindViewHolder passes the plan at that position
 * to the holder's bind. bind fills in the price, period, description and tag, and sends taps to
 * the OnPlanTapListener given to the constructor. The adapter keeps the list it was given and has
 * no method that changes it.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.review.getPeriodLabel
import app.review.getPeriodSuffix
import app.ui.binding.PlanVariantBinding
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan

class PlanAdapter(
    private val items: List<SubscriptionPlan>,
    private val abTestingValues: ABShowTags,
    private val listener: OnPlanTapListener): RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

    /**
     * Only cards whose plan has a package get a click listener, so this is called only for such
     * plans.
     */
    interface OnPlanTapListener {
        fun onPlanTapped(plan: SubscriptionPlan)
    }
    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        // RecyclerView passes positions from 0 up to getItemCount() - 1, which keeps this index
        // inside items.
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val binding = PlanVariantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int = items.size

    inner class PlanViewHolder(
        private val binding: PlanVariantBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun bind(plan: SubscriptionPlan) {

            // Only plans with a package get price texts and a click listener; a card that showed
            // one before loses them.
            plan.revenueCatPackage?.let { pack ->
                binding.price.text = pack.product.price.formatted
                binding.pricePer.text = pack.product.getPeriodSuffix(binding.root.context)
                binding.duration.text = pack.product.getPeriodLabel(binding.root.context)
                binding.root.setOnClickListener {
                    // The position is read when the tap happens rather than taken from the
                    // captured plan, so the listener gets the item at the holder's position at
                    // that moment.
                    listener.onPlanTapped(items[bindingAdapterPosition])
                }
            } ?: run {
                binding.price.text = null
                binding.pricePer.text = null
                binding.duration.text = null
                binding.root.setOnClickListener(null)
            }
            binding.details.text = plan.description

            // Every card gets the same A/B values from the constructor.
            plan.handleTag(
                binding.root.context,
                binding.tag,
                abTestingValues
            )
        }
    }

}
