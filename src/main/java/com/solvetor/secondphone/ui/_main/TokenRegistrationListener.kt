/*
 * Receives the outcome of the Voice registration that MainActivity starts and only logs it. On
 * failure it formats the error code and message with Locale.US, so the digits stay ASCII, and
 * prefixes the activity's localized error string.
 */
package com.solvetor.secondphone.ui._main

import com.solvetor.secondphone.R
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import logging.Logger
import java.util.Locale

class TokenRegistrationListener(private val voiceAccessToken: String, private val activity: MainActivity) : RegistrationListener {
    override fun onRegistered(accessToken: String, fcmToken: String) {
        Logger.log("Successfully registered FCM $fcmToken")
        Logger.log("Successfully registered access token")
    }

    override fun onError(error: RegistrationException, accessToken: String, fcmToken: String) {
        // For example, code 5 with message m gives "Registration Error: 5, m".
        val errorMessage = String.format(
                Locale.US,
                "Registration Error: %d, %s", error.errorCode, error.message)

        Logger.log("${activity.getString(R.string.error_happened)}$errorMessage")
    }
}
