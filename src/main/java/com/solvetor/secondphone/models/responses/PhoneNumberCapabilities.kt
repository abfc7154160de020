/*
 * Flags whether a phone number supports MMS, SMS and voice.
 */
package com.solvetor.secondphone.models.responses

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so that it can be written inside PhoneNumber.
 */
@Parcelize
data class PhoneNumberCapabilities(
    val MMS: Boolean,
    val SMS: Boolean,
    val voice: Boolean
) : Parcelable
