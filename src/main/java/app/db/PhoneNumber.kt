package app.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One number of a stored contact, with its label (mobile, work ...). */
@Parcelize
data class PhoneNumber(
    var number: String,
    var label: String? = null
) : Parcelable
