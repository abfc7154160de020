/*
 * A Parcelable area carrying an id, numeric code, name, dialing_code string and availability flag.
 */
package com.solvetor.secondphone.models.responses

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Area(
    val id: String,
    val code: Int,
    val name: String,
    val dialing_code: String,
    val available: Boolean
) : Parcelable
