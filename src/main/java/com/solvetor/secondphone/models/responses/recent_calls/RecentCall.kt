/*
 * Holds one call-log entry and makes it Parcelable so it can be passed between Android components.
 * Derived getters pick the remote party's number and country and classify the call from its
 * direction and status, using the string constants at the end of the file. writeToParcel and
 * Creator.createFromParcel must keep the same field order and types, because the parcel carries no
 * field names.
 */
package com.solvetor.secondphone.models.responses.recent_calls

import android.os.Parcel
import android.os.Parcelable

import app.db.Contact

data class RecentCall(
    val charged: Boolean,
    val created_at: String,
    val direction: String,
    val duration: String?,
    val end_time: String?,
    val from: String,
    val id: String,
    val phone_id: String,
    val price: String,
    val price_credits: Int,
    val recording_uri: String?,
    val sid: String,
    val start_time: String?,
    val status: String,
    val to: String,
    val updated_at: String,
    val from_country: String?,
    val to_country: String?,
    val contact: Contact?,
    val missed: Boolean,
    val missed_title: String?,
    val missed_message: String?,
    val phone_name: String,
) : Parcelable {
    /**
     * The remote party: the caller (from) for inbound calls, and the dialled number (to) for any
     * other direction, including unknown values.
     */
    val contactNumber: String
        get() = if (direction == INBOUND) {
            from
        } else {
            to
        }

    /**
     * Uses the same direction rule as contactNumber, so it is null whenever the chosen country
     * field is null.
     */
    val country: String?
        get() = if (direction == INBOUND) {
            from_country
        } else {
            to_country
        }

    /**
     * An inbound call counts as incoming only when status is exactly completed; for example,
     * inbound with status busy gives MISSED. Any direction other than the two constants gives
     * ERROR. This classification does not read the missed field.
     */
    val type: TYPE
        get() = if (direction == INBOUND) {
            if (status == COMPLETED) {
                TYPE.INCOMING
            } else {
                TYPE.MISSED
            }
        } else if (direction == OUTBOUND) {
            TYPE.OUTGOING
        } else {
            TYPE.ERROR
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints, and nullable strings are written directly, so the
     * parcel records their nulls.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (charged) 1 else 0)
        out.writeString(created_at)
        out.writeString(direction)
        out.writeString(duration)
        out.writeString(end_time)
        out.writeString(from)
        out.writeString(id)
        out.writeString(phone_id)
        out.writeString(price)
        out.writeInt(price_credits)
        out.writeString(recording_uri)
        out.writeString(sid)
        out.writeString(start_time)
        out.writeString(status)
        out.writeString(to)
        out.writeString(updated_at)
        out.writeString(from_country)
        out.writeString(to_country)
        // A 0 or 1 marker comes before the contact so the reader knows whether a Contact payload
        // follows.
        if (contact == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            contact.writeToParcel(out, flags)
        }
        out.writeInt(if (missed) {
            1
        } else {
            0
        })
        out.writeString(missed_title)
        out.writeString(missed_message)
        out.writeString(phone_name)
    }

    class Creator : Parcelable.Creator<RecentCall> {
        override fun createFromParcel(`in`: Parcel): RecentCall {
            // Reads the fields in write order. Fields read with !! throw if the parcel holds null
            // at that position.
            return RecentCall(
                charged = `in`.readInt() != 0,
                created_at = `in`.readString()!!,
                direction = `in`.readString()!!,
                duration = `in`.readString(),
                end_time = `in`.readString(),
                from = `in`.readString()!!,
                id = `in`.readString()!!,
                phone_id = `in`.readString()!!,
                price = `in`.readString()!!,
                price_credits = `in`.readInt(),
                recording_uri = `in`.readString(),
                sid = `in`.readString()!!,
                start_time = `in`.readString(),
                status = `in`.readString()!!,
                to = `in`.readString()!!,
                updated_at = `in`.readString()!!,
                from_country = `in`.readString(),
                to_country = `in`.readString(),
                contact = if (`in`.readInt() == 0) null else Contact.CREATOR.createFromParcel(`in`),
                missed = `in`.readInt() != 0,
                missed_title = `in`.readString(),
                missed_message = `in`.readString(),
                phone_name = `in`.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RecentCall?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecentCall> = Creator()
    }
}

/**
 * The getters above match these by exact, case-sensitive equality.
 */
const val INBOUND: String = "inbound"

const val OUTBOUND: String = "outbound"

const val COMPLETED: String = "completed"
