// Stand-in for the RevenueCat billing SDK's product types (see ../Purchases.kt).
package com.revenuecat.purchases.models

class Period(val iso8601: String)

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class PricingPhase(val billingPeriod: Period, val price: Price)

class SubscriptionOption(val freePhase: PricingPhase?)

class SubscriptionOptions(val freeTrial: SubscriptionOption?)

class GoogleStoreProduct(val productId: String)

class StoreProduct(
    val id: String,
    val price: Price,
    /** Null for a one-time product (credit packages). */
    val period: Period?,
    val subscriptionOptions: SubscriptionOptions? = null
)

/**
 * Never null in this stub; RevenueCat casts the product, giving null for non-Google stores.
 */
val StoreProduct.googleProduct: GoogleStoreProduct?
    get() = GoogleStoreProduct(id)

class StoreTransaction(
    val orderId: String?,
    val purchaseToken: String,
    val productIds: List<String>
)

enum class GoogleProrationMode { IMMEDIATE_WITHOUT_PRORATION, IMMEDIATE_WITH_TIME_PRORATION, DEFERRED }
