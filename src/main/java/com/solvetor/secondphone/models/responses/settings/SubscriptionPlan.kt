/*
 * Models a subscription plan and styles the badge label shown for it. The plan's fields sit
 * alongside an optional RevenueCat package. handleTag reads the ISO 8601 billing period from that
 * package and picks a color and text for three-month, weekly and monthly periods. It shows or
 * hides the tag using A/B-testing flags.
 */
package com.solvetor.secondphone.models.responses.settings

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._onboarding.plans.ABShowTags
import com.revenuecat.purchases.Package
import app.review.getFreeTrialLabel

data class SubscriptionPlan(
    val id: String,
    val name: String,
    val description: String,
    val product_id: String,
    val credits: Int,
    val duration: Int,
    val is_favorite: Boolean,
    val plan_type: String,
    val phone_type: String,
    val price: String,
    val has_free_trial: Boolean,
    var selected: Boolean = false,
    var revenueCatPackage: Package?
) {

    fun handleTag(context: Context, tag: MaterialTextView, abTestingValues: ABShowTags) {

        // The chain yields null when the package, its product or the period is missing.
        val billingPeriod = revenueCatPackage?.product?.period?.iso8601

        // With no period, the tag keeps whatever visibility, color and text it already had.
        if (billingPeriod != null) {
            // Only "P3M", "P1W" and "P1M" are matched, so any other period, such as "P1Y", also
            // leaves the tag unchanged.
            when (billingPeriod) {
                "P3M" -> {
                    tag.visibility = if (abTestingValues.showThreeMonthsTag) View.VISIBLE else View.GONE
                    tag.setTextColor(ContextCompat.getColor(context, R.color.plan_best_value))
                    tag.text = context.getString(R.string.best_value)
                }

                "P1W" -> {
                    tag.visibility = if (abTestingValues.showWeeklyTag) View.VISIBLE else View.GONE
                    tag.setTextColor(ContextCompat.getColor(context, R.color.plan_most_popular))
                    tag.text = context.getString(R.string.most_popular)
                }

                "P1M" -> {
                    // A monthly plan with a free trial always shows its tag, even when
                    // showMonthlyTag is false.
                    tag.visibility =
                        if (has_free_trial || abTestingValues.showMonthlyTag) View.VISIBLE else View.GONE
                    tag.setTextColor(ContextCompat.getColor(context, R.color.plan_free_trial))
                    tag.text = if (has_free_trial) {
                        // The label comes from the free phase's own ISO period. If any link in
                        // this chain is null, the tag text is set to null.
                        revenueCatPackage?.product?.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.iso8601?.let { period ->
                            period.getFreeTrialLabel(
                                context
                            )
                        }
                    } else context.getString(R.string.most_convenient)
                }
            }
        }
    }
}
