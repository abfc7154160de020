package com.solvetor.secondphone.models.manage_numbers

import android.os.Parcelable
import app.db.PurchasedNumber
import kotlinx.parcelize.Parcelize

/**
 * Parcelize requires the wrapped PurchasedNumber to be a parcelable-supported type.
 */
@Parcelize
class NumberObject(
    val purchasedPhoneNumber: PurchasedNumber
) : ManageNumbersObject(), Parcelable {
    override fun getType() = TYPE_NUMBER
}
