/*
 * Builds a PhoneNumberKit for the given context; every call builds a new one.
 */
package app.modules

import android.content.Context
import phonenumber.PhoneNumberKit

object PhoneUtilFactory {
    @JvmStatic
    fun providePhoneUtil(context: Context): PhoneNumberKit = PhoneNumberKit.Builder(context).build()
}
