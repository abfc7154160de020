/*
 * Extension helpers that style strings as whole-text Spannables with resource colors, decode
 * bitmaps from content URIs or base64, map ISO 8601 period codes to localized labels, reformat
 * date strings, and normalize phone numbers. The functions share no state and can be called in any
 * order. normalizePhoneNumber is the common step behind isSamePhoneNumber and
 * toLikePatternNormalized, so a change to it changes both how numbers compare and how search
 * patterns are built.
 */
package app.review

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.solvetor.secondphone.AndroidApp
import com.solvetor.secondphone.R
import com.revenuecat.purchases.models.StoreProduct

import phonenumber.PhoneNumberKit

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.makeBoldBannerPurple(context: Context): Spannable {
    val spannableBoldString = SpannableString(this)
    // Both spans run from 0 to the full length, so the whole string becomes bold and purple.
    spannableBoldString.setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
    spannableBoldString.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.banner_purple)), 0,
        spannableBoldString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableBoldString
}

fun String.makeBlack(context: Context): Spannable {
    val span = SpannableString(this)
    span.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0,
        span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return span
}

@Throws(IOException::class)
fun Uri.loadBitmapFromUri(context: Context): Bitmap {
    val bitmap: Bitmap
    // ImageDecoder exists only from API 28, so older devices use MediaStore. Both branches copy
    // with mutable=true, so the caller always gets a mutable ARGB_8888 bitmap.
    if (Build.VERSION.SDK_INT < 28) {
        bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, this)
            .copy(Bitmap.Config.ARGB_8888, true)
    } else {
        val source = ImageDecoder.createSource(context.contentResolver, this)
        bitmap = ImageDecoder.decodeBitmap(source).copy(Bitmap.Config.ARGB_8888, true)
    }
    return bitmap
}

fun StoreProduct.getPeriodSuffix(context: Context): String {
    // A null period or an unlisted code gives an empty suffix, so the result is just "/ ". "P1M"
    // gives "/ " followed by the month string.
    val suffix = when (period?.iso8601) {
        "P3M" -> context.getString(R.string.three_months)
        "P6M" -> context.getString(R.string.six_months)
        "P1Y" -> context.getString(R.string.year)
        "P4W" -> context.getString(R.string.four_weeks)
        "P1M" -> context.getString(R.string.month)
        "P1W" -> context.getString(R.string.week)
        else -> ""
    }
    return "/ $suffix"
}

// Falls back to the unformatted number when it can't be formatted
fun PhoneNumberKit.formatNumber(phone: String?) = if (phone != null) formatPhoneNumber(phone, "us") ?: phone else ""

/**
 * The literal 'Z' is matched as text, so the first formatter's GMT zone decides how the digits are
 * read. Microseconds are cut to the milliseconds SimpleDateFormat reads; mismatched input gives null.
 */
fun String.parseIsoDate(): Date? {
    val iso8601WithoutZ =
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US
        ).apply { timeZone = TimeZone.getTimeZone("GMT") }
    // The regex keeps the first three fraction digits, so ".123456Z" becomes ".123Z". A time with
    // no fraction does not match the pattern and returns null.
    val date = try { iso8601WithoutZ.parse(replace(Regex("(\\.\\d{3})\\d+"), "$1")) } catch (e: ParseException) { return null }

    // Six S digits format milliseconds zero-padded, so 123 becomes "000123", and parsing reads
    // that back as 123. Both steps use the same default zone.
    val localZoneDate =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
    return localZoneDate.parse(localZoneDate.format(date ?: return null))
}

fun String.formatDateDotted(): String {
    var result = ""
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    val sdfOut = SimpleDateFormat("dd.MM.yyyy.", Locale.ENGLISH)
    // Empty input returns "" without parsing.
    if (TextUtils.isEmpty(this)) {
        result = ""
    } else {
        try {
            // parse(String) reads from the start of the string and ignores trailing text. The
            // input and output formatters share the default zone, so the day is unchanged.
            // "yyyy-MM-dd" input comes out as "dd.MM.yyyy." with a trailing dot.
            val newDate = sdf.parse(this)
            result = sdfOut.format(newDate!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }
    return result
}

/**
 * Only one to six days and one week have labels. Any other code gives "".
 */
fun String.getFreeTrialLabel(context: Context) = when (this) {
    "P1W" -> context.getString(R.string.free_trial_week)
    "P1D" -> context.getString(R.string.free_trial_day)
    "P2D" -> context.getString(R.string.free_trial_days, 2)
    "P3D" -> context.getString(R.string.free_trial_days, 3)
    "P4D" -> context.getString(R.string.free_trial_days, 4)
    "P5D" -> context.getString(R.string.free_trial_days, 5)
    "P6D" -> context.getString(R.string.free_trial_days, 6)
    else -> ""
}

fun String.wrapWithPercent(): String {
    return "%${this}%"
}

@StringRes
fun String.getPhoneTypeLabelRes(): Int {
    // Any unknown type, including an empty string, falls back to the local label.
    return when (this) {
        "mobile" -> R.string.mobile
        "tollFree" -> R.string.toll_free
        "local" -> R.string.local
        else -> R.string.local
    }
}

fun String.toLikePatternNormalized(): String {
    // "+1 555-0100" normalizes to "15550100" and becomes "%15550100%".
    val query = this.normalizePhoneNumber()
    return "%$query%"
}

fun String.formatDateTime(): String {
    var result = ""
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    val sdfOut = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    if (TextUtils.isEmpty(this)) {
        result = ""
    } else {
        try {
            // Only the date part is kept: "yyyy-MM-dd HH:mm:ss" becomes day, English short month
            // and year.
            val newDate = sdf.parse(this)
            result = sdfOut.format(newDate!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return result
}

val Context.deviceId: String
    @SuppressLint("HardwareIds")
    get() = if (AndroidApp.isReviewDemo()) "google_review_demo" else Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )

fun String.truncateTo100(): String {
    // take counts UTF-16 chars. Strings of 100 or fewer are returned whole.
    return this.take(100)
}

fun String.getInitials(): String {
    // "john smith" gives "JS". With a double space the second part is empty, so "Ann  Lee" gives
    // "A". A single word gives its first two letters, e.g. "alice" gives "AL".
    if (this.contains(" ") && this.split(" ").size > 1) {
        val names = this.split(" ")
        return "${names[0].take(1)}${names[1].take(1)}".uppercase()
    }
    return this.take(2).uppercase()
}

fun String?.hashBytes(): Int {
    // null gives 0, while an empty string hashes its empty byte array to 1.
    return if (this != null) {
        val bytes = this.toByteArray(Charsets.UTF_8)
        bytes.contentHashCode()
    } else {
        0
    }
}

fun String.isSamePhoneNumber(number: String): Boolean {
    // Both sides are normalized first, so "+4420" and "0044-20" both become "4420" and compare
    // equal.
    val n1 = this.normalizePhoneNumber()
    val n2 = number.normalizePhoneNumber()
    return n1 == n2
}

fun String.makePurple(context: Context): Spannable {
    val span = SpannableString(this)
    span.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.purple)), 0,
        span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return span
}

fun String.makeBoldPurple(context: Context): Spannable {
    val span = SpannableString(this)
    // As in makeBoldBannerPurple, both spans cover the whole text.
    span.setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
    span.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.purple)), 0,
        span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return span

}

fun String.makeRed(context: Context): Spannable {
    val span = SpannableString(this)
    span.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), 0,
        span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return span
}

/**
 * getDimension returns pixels as a Float, scaled by the display metrics. dimen must be a dimension
 * resource id.
 */
fun getDimensionPx(dimen: Int, context: Context) =
    context.resources.getDimension(dimen)

fun String.normalizePhoneNumber(): String {
    // Separators are stripped before the "00" check, so "00 44" becomes "0044" and then "44".
    // Parentheses and other characters are kept.
    var normalized = this
        .replace("+", "")
        .replace(" ", "")
        .replace("-", "")

    // Drop an international "00" prefix
    if (normalized.startsWith("00")) {
        // removePrefix strips only one "00", so "0000" becomes "00".
        normalized = normalized.removePrefix("00")
    }

    return normalized
}

fun String?.stripSpacesAndDashes(): String {
    return if (this != null) {
        // Unlike normalizePhoneNumber, this keeps "+" and any "00" prefix.
        var stripped = this.replace(" ", "")
        stripped = stripped.replace("-", "")
        stripped
    } else {
        ""
    }
}

fun StoreProduct.getPeriodLabel(context: Context): String {
    // A null period or any unlisted code gives "".
    return when (period?.iso8601) {
        "P3M" -> context.getString(R.string.by_three_months)
        "P6M" -> context.getString(R.string.by_six_months)
        "P1Y" -> context.getString(R.string.yearly)
        "P4W" -> context.getString(R.string.by_four_weeks)
        "P1M" -> context.getString(R.string.monthly)
        "P1W" -> context.getString(R.string.weekly)
        else -> ""
    }
}

/**
 * Malformed base64 throws, and bytes that are not an image give null.
 */
fun String.decodeBase64Bitmap(): Bitmap? {
    // Base64.DEFAULT also accepts input that contains line breaks.
    val image: ByteArray = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(image, 0, image.size)
}
