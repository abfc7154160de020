// Stand-in data for the billing stand-in (see Purchases.kt): the store's products and offerings. The
// product ids and the offering ids are the ones the stub backend's plans and packages name
// (stubs/backend).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.SubscriptionOption
import com.revenuecat.purchases.models.SubscriptionOptions

internal object StoreCatalogue {
    const val ENTITLEMENT = "secondphone"

    /**
     * Prices always come out in US dollars, so 9_990_000 micros gives "$9.99", whereas Play
     * formats prices for the user's own store country.
     */
    private fun price(micros: Long) =
        Price(String.format(java.util.Locale.US, "$%.2f", micros / 1_000_000.0), micros, "USD")

    private fun subscription(id: String, period: String, micros: Long, freeTrial: String? = null) =
        StoreProduct(
            id = id,
            price = price(micros),
            period = Period(period),
            subscriptionOptions = SubscriptionOptions(
                freeTrial?.let { SubscriptionOption(PricingPhase(Period(it), price(0))) }
            )
        )

    private val subscriptions = listOf(
        subscription("secondphone.weekly", "P1W", 4_990_000),
        subscription("secondphone.monthly", "P1M", 9_990_000, freeTrial = "P3D"),
        subscription("secondphone.three_months", "P3M", 24_990_000),
        subscription("secondphone.yearly", "P1Y", 79_990_000)
    )

    private val credits = listOf(
        StoreProduct("credits.100", price(1_990_000), period = null),
        StoreProduct("credits.500", price(7_990_000), period = null),
        StoreProduct("credits.1000", price(14_990_000), period = null)
    )

    /** Offering id -> its products. */
    private val catalogue = mapOf(
        "plans" to subscriptions,
        "credits" to credits
    )

    fun product(id: String): StoreProduct? = catalogue.values.flatten().firstOrNull { it.id == id }

    fun offerings(): Map<String, Offering> = catalogue.mapValues { (offering, products) ->
        Offering(offering, products.map { Package("\$rc_${it.id}", it, offering) })
    }
}
