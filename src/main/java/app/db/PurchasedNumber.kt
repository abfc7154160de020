package app.db

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/** One of the user's own lines; the selected one is the line used to text and call. */
@Parcelize
@Entity(tableName = "purchased_numbers")
data class PurchasedNumber(
    @PrimaryKey val id: String,
    val country: String?,
    val type: String?,
    val number: String?,
    val name: String?,
    @ColumnInfo(name = "selected") val isSelected: Boolean
) : Parcelable
