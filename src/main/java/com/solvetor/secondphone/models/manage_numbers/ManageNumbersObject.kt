/*
 * Base for list rows reporting a type code: country 0, number 1.
 */
package com.solvetor.secondphone.models.manage_numbers

abstract class ManageNumbersObject {
    companion object {
        const val TYPE_COUNTRY = 0
        const val TYPE_NUMBER = 1
    }

    abstract fun getType(): Int
}
