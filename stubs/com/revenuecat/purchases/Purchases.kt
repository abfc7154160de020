// Stand-in for the RevenueCat billing SDK (com.revenuecat.purchases), which needs Google Play's billing
// service. Only the members the app calls. The store answers unpaid: no active subscription, no
// entitlement, and a purchase ends in a PurchasesError. Only a test's own call to setStoreAnswersPaid(true)
// makes purchases go through; offerings come from StoreCatalogue beside this file.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.models.StoreTransaction
import java.util.UUID

class Purchases private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var storeAnswersPaid = false
    private val activeSubscriptions = linkedSetOf<String>()
    private val attributes = mutableMapOf<String, String>()

    /** The phone number and attributes the app reported for the customer. */
    var phoneNumber: String? = null
        private set

    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }

    fun setAttributes(attributes: Map<String, String>) {
        this.attributes.putAll(attributes)
    }

    /** For tests only: lets the store complete purchases (false, the default, answers unpaid). */
    fun setStoreAnswersPaid(paid: Boolean) {
        storeAnswersPaid = paid
        if (!paid) activeSubscriptions.clear()
    }

    internal fun customerInfo(): CustomerInfo {
        // Every active subscription maps to the same entitlement key, so associate keeps only the
        // last one added, whereas the SDK reads entitlements from the RevenueCat backend.
        val entitlements = activeSubscriptions.associate { productId ->
            val product = StoreCatalogue.product(productId)
            StoreCatalogue.ENTITLEMENT to EntitlementInfo(
                identifier = StoreCatalogue.ENTITLEMENT,
                isActive = true,
                productIdentifier = productId,
                periodType = if (product?.subscriptionOptions?.freeTrial != null) PeriodType.TRIAL else PeriodType.NORMAL
            )
        }
        return CustomerInfo(activeSubscriptions.toSet(), EntitlementInfos(entitlements))
    }

    internal fun offerings() = Offerings(StoreCatalogue.offerings())

    internal fun purchase(params: PurchaseParams): Pair<StoreTransaction, CustomerInfo>? {
        if (!storeAnswersPaid) return null
        val product = params.packageToPurchase.product
        if (product.period != null) {
            params.oldProductId?.let { activeSubscriptions.remove(it) }
            activeSubscriptions.add(product.id)
        }
        val transaction = StoreTransaction(
            orderId = "GPA." + UUID.randomUUID().toString().take(18),
            purchaseToken = UUID.randomUUID().toString(),
            productIds = listOf(product.id)
        )
        return transaction to customerInfo()
    }

    internal fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    companion object {
        @JvmStatic
        val sharedInstance: Purchases by lazy { Purchases() }
    }
}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit
) {
    // Customer info is read before posting, so the callback sees the state at call time; onError
    // is never called here, unlike the SDK, which reports network and store failures through it.
    val info = customerInfo()
    post { onSuccess(info) }
}

fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (Offerings) -> Unit
) {
    val offerings = offerings()
    post { onSuccess(offerings) }
}

/** The store keeps no purchases beyond this process, so restoring answers the current customer info. */
fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit
) = getCustomerInfoWith(onError, onSuccess)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit = { _, _ -> },
    onSuccess: (purchase: StoreTransaction?, customerInfo: CustomerInfo) -> Unit
) {
    val result = purchase(purchaseParams)
    post {
        if (result == null) {
            onError(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError), false)
        } else {
            onSuccess(result.first, result.second)
        }
    }
}
