/*
 * Converts a contact's number list to and from JSON text with Gson.
 */
package app.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Stores a contact's numbers as one JSON text column. */
class PhoneNumbersConverter {
    private val gson = Gson()

    @TypeConverter
    fun toDbString(numbers: List<PhoneNumber>?): String? = numbers?.let { gson.toJson(it) }

    /**
     * A null column reads back as an empty list, never as null. The TypeToken keeps the list's
     * element type, which generic erasure would otherwise lose.
     */
    @TypeConverter
    fun fromDbString(value: String?): List<PhoneNumber> =
        value?.let { gson.fromJson<List<PhoneNumber>>(it, object : TypeToken<List<PhoneNumber>>() {}.type) }
            ?: emptyList()
}
