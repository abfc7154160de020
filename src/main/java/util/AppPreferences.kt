/*
 * Each value has a private key in one SharedPreferences file and is read on demand. Writes go
 * through apply, which updates memory at once and saves to disk in the background. A boolean that
 * was never set reads as false.
 */
package util

import android.content.Context
import com.solvetor.secondphone.AndroidApp

/** Small values kept across launches, in the app's SharedPreferences. */
object AppPreferences {
    private const val FCM_TOKEN = "fcm_token"
    private const val BIOMETRIC_ENABLED = "biometric_enabled"
    private const val ONBOARDING_PENDING = "onboarding_pending"
    private const val PHONE_NUMBER = "phone_number"
    private const val RATE_DIALOG_SHOWN = "rate_dialog_shown"

    /**
     * A getter, so the preferences are looked up on every access; the platform caches the object
     * per file name.
     */
    private val prefs
        get() = AndroidApp.appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The Firebase Messaging token, "" until the first one arrives. */
    val fcmToken: String
        get() = prefs.getString(FCM_TOKEN, null) ?: ""

    /**
     * Overwrites any earlier token under the same key.
     */
    fun saveToken(token: String) = prefs.edit().putString(FCM_TOKEN, token).apply()

    /** Whether the app asks for a biometric unlock at start. */
    var biometricEnabled: Boolean
        get() = prefs.getBoolean(BIOMETRIC_ENABLED, false)
        set(value) = prefs.edit().putBoolean(BIOMETRIC_ENABLED, value).apply()

    fun isOnboardingPending() = prefs.getBoolean(ONBOARDING_PENDING, false)

    /**
     * Written with apply, so a read right after this call already sees the new value.
     */
    fun setOnboardingPending(pending: Boolean) =
        prefs.edit().putBoolean(ONBOARDING_PENDING, pending).apply()

    fun savePhoneNumber(number: String) = prefs.edit().putString(PHONE_NUMBER, number).apply()

    /** Whether the rate prompt has been shown; it is shown once. */
    var rateDialogShown: Boolean
        get() = prefs.getBoolean(RATE_DIALOG_SHOWN, false)
        set(value) = prefs.edit().putBoolean(RATE_DIALOG_SHOWN, value).apply()
}
