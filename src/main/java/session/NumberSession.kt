/*
 * Holds two in-memory lists filled from the backend. The lookups scan phoneNumbers, or each
 * country's phones, in order and return the first match or null.
 */
package session

import app.db.PurchasedNumber
import com.solvetor.secondphone.models.responses.purchase_number.PurchasedNumberByCountry

/** The user's purchased numbers as last loaded from the backend, by country and one by one. */
object NumberSession {
    val numbersByCountry = mutableListOf<PurchasedNumberByCountry>()
    val phoneNumbers = mutableListOf<PurchasedNumber>()

    /** The line the user texts and calls from. */
    fun selectedNumber(): PurchasedNumber? = phoneNumbers.firstOrNull { it.isSelected }

    /**
     * Compares ids exactly; an unknown id, or an empty list before loading, gives null.
     */
    fun findNumber(phoneId: String): PurchasedNumber? = phoneNumbers.firstOrNull { it.id == phoneId }

    /** The country purchase that holds the line [phoneId]. */
    fun getPurchase(phoneId: String): PurchasedNumberByCountry? =
        numbersByCountry.firstOrNull { purchase -> purchase.phones.any { it.id == phoneId } }
}
