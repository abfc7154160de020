/*
 * Describes an available phone number with its display name, country, optional locality and
 * capabilities.
 */
package com.solvetor.secondphone.models.responses

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneNumber(
    val capabilities: PhoneNumberCapabilities,
    val friendly_name: String,
    val iso_country: String,
    val locality: String?,
    val phone_number: String
) : Parcelable
