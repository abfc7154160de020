// Stand-in for the RevenueCat billing SDK's customer, offering and error types (see Purchases.kt).
package com.revenuecat.purchases

import android.app.Activity
import com.revenuecat.purchases.models.GoogleProrationMode
import com.revenuecat.purchases.models.StoreProduct

enum class PeriodType { NORMAL, INTRO, TRIAL }

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val productIdentifier: String,
    val periodType: PeriodType
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }

    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(
    val activeSubscriptions: Set<String>,
    val entitlements: EntitlementInfos
)

class Package(
    val identifier: String,
    val product: StoreProduct,
    val offering: String
)

class Offering(
    val identifier: String,
    val availablePackages: List<Package>
)

class Offerings(val all: Map<String, Offering>) {
    operator fun get(identifier: String): Offering? = all[identifier]

    fun getOffering(identifier: String): Offering? = all[identifier]
}

class PurchaseParams private constructor(
    val packageToPurchase: Package,
    val oldProductId: String?,
    val googleProrationMode: GoogleProrationMode?
) {
    /**
     * The activity is held but never used or passed on to PurchaseParams, unlike the SDK, which
     * launches the Google Play purchase screen from it.
     */
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        private var oldProductId: String? = null
        private var prorationMode: GoogleProrationMode? = null

        fun oldProductId(oldProductId: String?) = apply { this.oldProductId = oldProductId }

        fun googleProrationMode(mode: GoogleProrationMode) = apply { prorationMode = mode }

        fun build() = PurchaseParams(packageToPurchase, oldProductId, prorationMode)
    }
}

enum class PurchasesErrorCode(val description: String) {
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    StoreProblemError("There was a problem with the store.")
}

class PurchasesError(
    val code: PurchasesErrorCode,
    val underlyingErrorMessage: String? = null
) {
    val message: String get() = code.description

    override fun toString() = "PurchasesError(code=$code, message='$message')"
}
