// Stands in for the phone-number formatter library the app calls PhoneNumberKit, which is not served
// from a package registry. Parsing and formatting are handed to libphonenumber.
package phonenumber

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneNumberKit private constructor(private val util: PhoneNumberUtil) {

    /** The context is taken for the library's own builder shape; libphonenumber needs none. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        fun build() = PhoneNumberKit(PhoneNumberUtil.getInstance())
    }

    /**
     * The number in international format ("+1 650-253-0000"); a number without a country code is
     * read as one of [defaultRegion] (ISO code, any case). Null when it can't be parsed.
     */
    fun formatPhoneNumber(number: String?, defaultRegion: String?): String? {
        if (number == null) return null
        return try {
            val parsed = util.parse(number, defaultRegion?.uppercase())
            util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } catch (e: NumberParseException) {
            null
        }
    }
}
