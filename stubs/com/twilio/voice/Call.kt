// Stand-in for the Twilio Voice SDK's call and invite types (see Voice.kt).
package com.twilio.voice

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

class Call internal constructor(
    val sid: String,
    val from: String?,
    val to: String?,
    private val listener: Listener
) {
    enum class State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    enum class CallQualityWarning {
        WARN_HIGH_JITTER, WARN_HIGH_PACKET_LOSS, WARN_HIGH_RTT, WARN_LOW_MOS, WARN_CONSTANT_AUDIO_INPUT_LEVEL
    }

    interface Listener {
        fun onConnectFailure(call: Call, callException: CallException)
        fun onRinging(call: Call)
        fun onConnected(call: Call)
        fun onReconnecting(call: Call, callException: CallException)
        fun onReconnected(call: Call)
        fun onDisconnected(call: Call, callException: CallException?)
        fun onCallQualityWarningsChanged(
            call: Call,
            currentWarnings: MutableSet<CallQualityWarning>,
            previousWarnings: MutableSet<CallQualityWarning>
        )
    }

    var state = State.CONNECTING
        private set

    private var muted = false

    fun isMuted() = muted

    /**
     * Only sets a flag in this stub; Twilio Voice's mute stops sending microphone audio on the
     * call.
     */
    fun mute(mute: Boolean) {
        muted = mute
    }

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        state = State.DISCONNECTED
        Voice.post { listener.onDisconnected(this, null) }
    }

    internal fun ring() {
        Voice.post {
            if (state != State.CONNECTING) return@post
            state = State.RINGING
            listener.onRinging(this)
            connect()
        }
    }

    internal fun connect() {
        Voice.post {
            if (state == State.DISCONNECTED) return@post
            state = State.CONNECTED
            listener.onConnected(this)
        }
    }

    internal fun fail(exception: CallException) {
        Voice.post {
            state = State.DISCONNECTED
            listener.onConnectFailure(this, exception)
        }
    }
}

class CallInvite internal constructor(val callSid: String, val from: String?, val to: String?) : Parcelable {
    fun accept(context: Context, listener: Call.Listener): Call =
        Call(callSid, from, to, listener).also { it.connect() }

    /** Declines the invite; the caller hears the call end. */
    fun reject(context: Context) {
        // Only records the sid in this stub; Twilio Voice's reject tells Twilio to decline the
        // incoming call.
        rejected.add(callSid)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callSid)
        dest.writeString(from)
        dest.writeString(to)
    }

    companion object {
        /** The sids of the invites rejected in this process. */
        @JvmStatic
        val rejected: MutableSet<String> = linkedSetOf()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CallInvite> {
            override fun createFromParcel(source: Parcel) =
                CallInvite(source.readString()!!, source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<CallInvite>(size)
        }
    }
}

class CancelledCallInvite internal constructor(val callSid: String, val from: String?, val to: String?)
