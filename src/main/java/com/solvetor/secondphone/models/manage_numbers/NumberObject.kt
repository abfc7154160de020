package com.solvetor.secondphone.models.manage_numbers

import android.os.Parcelable
import app.db.PurchasedNumber as PurchasedPhoneNumber
import kotlinx.parcelize.Parcelize

/**
 * Parcelize requires the wrapped PurchasedPhoneNumber to be a parcelable-supported type.
 */
@Parcelize
class NumberObject(
    val purchasedPhoneNumber: PurchasedPhoneNumber
) : ManageNumbersObject(), Parcelable {
    override fun getType() = TYPE_NUMBER
}
