/*
 * Room entity for a stored contact, which also travels between screens as a Parcelable. loadPhoto
 * chooses the photo source each time it is called. writeToParcel and CREATOR must keep the same
 * field order, or a contact read back gets shifted values.
 */
package app.db

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import android.widget.ImageView
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A contact stored in the app, with its numbers and either a photo from the device's contacts or
 * one the user picked (kept as Base64).
 */
@Entity(tableName = "contacts")
data class Contact(
    var name: String,
    var phoneNumbers: List<PhoneNumber>,
    @ColumnInfo(name = "avatarURIFromContacts") var avatarUriFromContacts: String? = null,
    var newAvatarBase64: String? = null,
    var idFromContacts: String? = null,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
) : Parcelable {

    /** Shows the contact's photo in [view]; null when the contact has none. */
    fun loadPhoto(view: ImageView, context: Context): Unit? {
        // The picked photo takes precedence: when newAvatarBase64 is set, the URI is never tried,
        // even if the bytes fail to decode.
        newAvatarBase64?.let {
            val bytes = Base64.decode(it, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            view.setImageBitmap(bitmap)
            return Unit
        }
        avatarUriFromContacts?.let {
            // Any exception from opening the URI, and any null stream, ends in null with the view
            // left as it was.
            val stream = runCatching { context.contentResolver.openInputStream(Uri.parse(it)) }.getOrNull()
                ?: return null
            // use closes the stream after decoding, whether or not a bitmap comes out.
            val bitmap = stream.use { input -> BitmapFactory.decodeStream(input) } ?: return null
            view.setImageBitmap(bitmap)
            return Unit
        }
        return null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The count goes first so CREATOR knows how many number-and-label pairs to read; two
        // numbers give the count 2, followed by four strings.
        dest.writeInt(phoneNumbers.size)
        phoneNumbers.forEach {
            dest.writeString(it.number)
            dest.writeString(it.label)
        }
        dest.writeString(avatarUriFromContacts)
        dest.writeString(newAvatarBase64)
        dest.writeString(idFromContacts)
        dest.writeInt(id)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField turns CREATOR into a static field, which is where Android's Parcel looks for
         * it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Contact> {
            // Kotlin evaluates arguments left to right, so each pair is read as number and then
            // label, matching writeToParcel. A null name or number becomes an empty string.
            override fun createFromParcel(source: Parcel) = Contact(
                name = source.readString() ?: "",
                phoneNumbers = List(source.readInt()) { PhoneNumber(source.readString() ?: "", source.readString()) },
                avatarUriFromContacts = source.readString(),
                newAvatarBase64 = source.readString(),
                idFromContacts = source.readString(),
                id = source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Contact>(size)
        }
    }
}
