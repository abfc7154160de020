/*
 * Shows a fixed list of subscription plans as selectable RecyclerView rows, using one
 * RowPlanVariantBinding per plan. The binding flow matches a plain plan list. bind also outlines
 * the card of the plan whose selected flag is set and sends taps on other plans to
 * OnPlanClickListener. The adapter reads plan.selected but never writes it. The outline moves only
 * after that flag has been changed elsewhere and the rows are bound again.
 */
package com.solvetor.secondphone.ui._onboarding.plans

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.review.getPeriodLabel
import app.review.getPeriodSuffix
import app.ui.binding.RowPlanVariantBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.models.responses.settings.SubscriptionPlan

class SelectablePlanAdapter(
    private val items: List<SubscriptionPlan>,
    private val abTestingValues: ABShowTags,
    private val listener: OnPlanClickListener) : RecyclerView.Adapter<SelectablePlanAdapter.SelectablePlanViewHolder>() {

    /**
     * This is called only for plans that have a package and are not already selected when the row
     * is bound.
     */
    interface OnPlanClickListener {
        fun onPlanSelected(plan: SubscriptionPlan)
    }

    override fun onBindViewHolder(holder: SelectablePlanAdapter.SelectablePlanViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectablePlanAdapter.SelectablePlanViewHolder {
        val binding = RowPlanVariantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectablePlanViewHolder(binding)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int = items.size

    inner class SelectablePlanViewHolder(
        private val binding: RowPlanVariantBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun bind(plan: SubscriptionPlan) {
            // Unselected cards get a transparent stroke instead of keeping their old one, so a
            // recycled view that showed a selected plan loses its purple outline.
            binding.card.setStrokeColor(if (plan.selected) ContextCompat.getColor(binding.root.context, R.color.purple) else Color.TRANSPARENT)

            // Only plans with a package get price texts and a click listener; a card that showed
            // one before loses them.
            plan.revenueCatPackage?.let { pack ->
                binding.price.text = pack.product.price.formatted
                binding.pricePer.text = pack.product.getPeriodSuffix(binding.root.context)
                binding.duration.text = pack.product.getPeriodLabel(binding.root.context)
                binding.root.setOnClickListener {
                    // plan is the object captured at bind time, so a tap on the selected card does
                    // nothing. If the flag changes without a rebind, this check sees the new value
                    // on that same object.
                    if (!plan.selected) {
                        // The position is read at tap time rather than taken from the captured
                        // plan, so the reported item is the one now at this holder's position.
                        listener.onPlanSelected(items[bindingAdapterPosition])
                    }
                }
            } ?: run {
                binding.price.text = null
                binding.pricePer.text = null
                binding.duration.text = null
                binding.root.setOnClickListener(null)
            }
            binding.desc.text = plan.description

            plan.handleTag(
                binding.root.context,
                binding.tag,
                abTestingValues
            )
        }
    }

}
