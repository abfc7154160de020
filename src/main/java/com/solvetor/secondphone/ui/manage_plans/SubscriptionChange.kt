/*
 * Changes the user's subscription from any BaseActivity through RevenueCat's shared Purchases
 * instance. The activity's progress bar shows for the length of the purchase, and the outcome goes
 * either to a snackbar or to the caller's callback.
 */
package com.solvetor.secondphone.ui.manage_plans

import android.view.View
import app.review.showSnackbar
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.models.GoogleProrationMode
import com.revenuecat.purchases.purchaseWith
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui._base.BaseActivity

/**
 * Buys [plan] in place of the subscription [oldProductId]: oldProductId names the current SKU so the
 * purchase replaces it, and IMMEDIATE_WITHOUT_PRORATION applies the change at once without prorating.
 * The progress bar shows meanwhile and both callbacks hide it; a cancel or an error is shown on [root].
 */
fun BaseActivity.changeSubscription(plan: Package, oldProductId: String, root: View, onChanged: (CustomerInfo) -> Unit) {
    showBaseProgressBar()
    // Purchases.sharedInstance needs Purchases to be configured beforehand. onChanged runs only on
    // success, after the bar is hidden; a cancel shows the purchase_cancelled string, and any
    // other error shows its own message.
    Purchases.sharedInstance.purchaseWith(
        purchaseParams = PurchaseParams.Builder(this, plan)
            .oldProductId(oldProductId)
            .googleProrationMode(GoogleProrationMode.IMMEDIATE_WITHOUT_PRORATION)
            .build(),
        onError = { error, userCancelled ->
            showBaseProgressBar(false)
            val message = if (userCancelled) getString(R.string.purchase_cancelled) else error.message
            showSnackbar(root, message)
        },
        onSuccess = { _, customerInfo ->
            showBaseProgressBar(false)
            onChanged(customerInfo)
        }
    )
}
