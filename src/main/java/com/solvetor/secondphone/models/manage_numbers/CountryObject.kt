/*
 * A row holding a name, whose type is always TYPE_COUNTRY.
 */
package com.solvetor.secondphone.models.manage_numbers

class CountryObject(
    val name: String
) : ManageNumbersObject() {
    override fun getType() = TYPE_COUNTRY
}
