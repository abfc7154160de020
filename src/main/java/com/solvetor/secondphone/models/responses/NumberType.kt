/*
 * Describes a phone number type, maps its type string to a drawable icon, and writes itself to a
 * Parcel by hand. writeToParcel and Creator must use the same field order: id, type, dialing_code.
 */
package com.solvetor.secondphone.models.responses

import android.os.Parcel
import android.os.Parcelable
import com.solvetor.secondphone.R

data class NumberType(
    val id: Int, val type: String, val dialing_code: String
) : Parcelable {
    /**
     * Recomputed on each access; any type other than "mobile" or "tollFree" gets the generic phone
     * image.
     */
    val icon: Int
        get() = when (type) {
            "mobile" -> R.drawable.img_mobile_phone
            "tollFree" -> R.drawable.img_toll_free
            else -> R.drawable.img_phone
        }

    fun isNotTollFree(): Boolean {
        return type != "tollFree"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match the reads in createFromParcel, or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(type)
        out.writeString(dialing_code)
    }

    class Creator : Parcelable.Creator<NumberType> {
        override fun createFromParcel(parcel: Parcel): NumberType {
            // Reads in write order; the !! throws if a null string comes back from the Parcel.
            return NumberType(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NumberType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumberType> = Creator()
    }
}
