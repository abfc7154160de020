// Stand-in for the Twilio Voice SDK (com.twilio.voice), whose real library needs a native Android
// library that cannot load on the JVM. Only the members the app calls. Calls are reported on the main
// looper: connect rings, then connects; accept connects; disconnect reports the end. A push's data
// (keys twi_message_type, twi_call_sid, twi_from, twi_to) becomes a CallInvite or CancelledCallInvite.
package com.twilio.voice

import android.content.Context
import android.os.Handler
import android.os.Looper

object Voice {
    enum class RegistrationChannel { FCM }

    private const val MESSAGE_TYPE = "twi_message_type"
    private const val CALL = "twilio.voice.call"
    private const val CANCEL = "twilio.voice.cancel"

    private val mainHandler = Handler(Looper.getMainLooper())

    internal fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun register(
        accessToken: String,
        channel: RegistrationChannel,
        registrationToken: String,
        listener: RegistrationListener
    ) {
        // This stub only checks that neither token is blank; Twilio Voice's register sends both
        // tokens to Twilio, which can reject them.
        post {
            if (accessToken.isBlank() || registrationToken.isBlank()) {
                listener.onError(
                    RegistrationException(20101, "Invalid access token or registration token"),
                    accessToken,
                    registrationToken
                )
            } else {
                listener.onRegistered(accessToken, registrationToken)
            }
        }
    }

    @JvmStatic
    fun connect(context: Context, options: ConnectOptions, listener: Call.Listener): Call {
        // The sid is made from the clock, and the call always rings then connects unless the token
        // is blank; Twilio Voice places a real call and reports its actual progress.
        val call = Call(
            sid = "CA" + System.nanoTime(),
            from = options.params["from_phone_id"],
            to = options.params["to"],
            listener = listener
        )
        if (options.accessToken.isBlank()) {
            call.fail(CallException(20101, "Invalid access token"))
        } else {
            call.ring()
        }
        return call
    }

    /** Returns false when [data] is no voice push. */
    @JvmStatic
    fun handleMessage(context: Context, data: Map<String, String>, listener: MessageListener): Boolean {
        val sid = data["twi_call_sid"] ?: return false
        return when (data[MESSAGE_TYPE]) {
            CALL -> {
                listener.onCallInvite(CallInvite(sid, data["twi_from"], data["twi_to"]))
                true
            }
            CANCEL -> {
                listener.onCancelledCallInvite(CancelledCallInvite(sid, data["twi_from"], data["twi_to"]), null)
                true
            }
            else -> false
        }
    }
}

interface RegistrationListener {
    fun onRegistered(accessToken: String, fcmToken: String)
    fun onError(error: RegistrationException, accessToken: String, fcmToken: String)
}

interface MessageListener {
    fun onCallInvite(callInvite: CallInvite)
    fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?)
}

open class VoiceException(val errorCode: Int, override val message: String) : Exception(message)

class CallException(errorCode: Int, message: String) : VoiceException(errorCode, message)

class RegistrationException(errorCode: Int, message: String) : VoiceException(errorCode, message)

class ConnectOptions private constructor(val accessToken: String, val params: Map<String, String>) {
    class Builder(private val accessToken: String) {
        private var params: Map<String, String> = emptyMap()

        fun params(params: Map<String, String>) = apply { this.params = HashMap(params) }

        fun build() = ConnectOptions(accessToken, params)
    }
}
