/*
 * Describes a country with its dialing code, flag URL, availability and capabilities, and makes it
 * Parcelable by hand. writeToParcel writes five strings, then five booleans as 1 or 0 ints, then
 * the capabilities array. Creator.createFromParcel must read them back in exactly that order,
 * since a Parcel holds no field names. Android finds the Creator through the public CREATOR field,
 * which @JvmField exposes as a plain static field.
 */
package com.solvetor.secondphone.models.responses

import android.os.Parcel
import android.os.Parcelable

data class Country(
    val id: String,
    val name: String,
    val code: String,
    val flag_url: String,
    val dialing_code: String,
    val available: Boolean,
    val has_areas: Boolean,
    val multiMedia: Boolean,
    val text: Boolean,
    val voice: Boolean,
    val capabilities: Array<String>
) : Parcelable {
    // Only US countries are treated as having areas
    constructor(countryId: String, country: String, countryCode: String) : this(countryId, country, countryCode, "", "", true, countryCode == "US", true, true, true, emptyArray())

    class Creator : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // The !! assertions need every string and the array to have been written non-null, and
            // any nonzero int reads back as true.
            return Country(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.createStringArray()!!
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = Creator()
    }

    /**
     * Returning 0 means the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(code)
        out.writeString(flag_url)
        out.writeString(dialing_code)
        out.writeInt(if (available) 1 else 0)
        out.writeInt(if (has_areas) 1 else 0)
        out.writeInt(if (multiMedia) 1 else 0)
        out.writeInt(if (text) 1 else 0)
        out.writeInt(if (voice) 1 else 0)
        out.writeStringArray(capabilities)
    }
}
