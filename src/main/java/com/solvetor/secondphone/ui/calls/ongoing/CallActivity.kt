/*
 * Runs a single voice-call screen for both outgoing calls and incoming invites through the Twilio
 * Voice SDK. Every intent passes through handleIntent: the launch intent, later intents from
 * onNewIntent and intents forwarded by the local broadcast receiver. An intent carrying a number
 * is treated as outgoing, and that call only connects after microphone permission is granted and
 * the view model answers checkCallStatus with CallAllowed. An intent carrying an action stores the
 * invite and notification id, then rings, accepts or ends the call. The activity is its own
 * Call.Listener, so SDK callbacks drive the tones, AudioSwitch routing and the chronometer, and
 * the disconnect, failure and end paths finish the screen.
 */
package com.solvetor.secondphone.ui.calls.ongoing

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solvetor.secondphone.R
import com.solvetor.secondphone.services.fcm.cancelNotification
import com.solvetor.secondphone.ui.calls.ongoing.CallViewModel.CallEvent
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityCallBinding
import app.db.Contact
import phonenumber.PhoneNumberKit
import util.CreditChecker
import logging.Logger
import core.PermissionHelper
import javax.inject.Inject
import app.review.collectLifecycleFlow
import app.review.formatNumber
import app.review.showSnackbar
import app.review.showToast
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

@AndroidEntryPoint
class CallActivity : CallActivityBase(), Call.Listener {

    private lateinit var binding: ActivityCallBinding
    private val viewModel: CallViewModel by viewModels()

    @Inject
    lateinit var phoneNumberKit: PhoneNumberKit

    /**
     * The live call. It is set by connectCall, acceptCall and onConnected and cleared by endCall;
     * while it is null, mute does nothing and endCall has nothing to disconnect.
     */
    private var call: Call? = null
    /**
     * Filled only by intents that carry an action. endCall rejects it whenever it is non-null.
     */
    private var incomingInvite: CallInvite? = null
    /**
     * Id of the incoming-call notification, or 0 when the intent has none. It is used to cancel
     * that notification and to let through only cancel broadcasts for this screen's call.
     */
    private var notificationId: Int = 0

    /*
     * Audio device management
     */
    private lateinit var audioSwitch: AudioSwitch
    /**
     * Saved in onCreate and restored in onDestroy, so the volume keys go back to the stream they
     * controlled before the call.
     */
    private var previousVolumeStream: Int = 0

    private lateinit var soundPoolManager: CallTonePlayer
    private lateinit var notificationManager: NotificationManager

    // Receiver registration
    private var receiverRegistered: Boolean = false
    private lateinit var voiceBroadcastReceiver: VoiceBroadcastReceiver

    /**
     * toNumber and fromNumberId are filled only from the NUMBER and FROM_NUMBER extras of an
     * outgoing-call intent and stay empty for incoming calls; toNumber becomes the "to" connect
     * parameter.
     */
    private var toNumber = ""

    private var fromNumberId = ""

    /**
     * Registered as a field initializer because an activity must register result callbacks before
     * it is started. Only the first result entry is checked, which is RECORD_AUDIO for the
     * single-permission request. An empty result means the request was dismissed.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->

            if (result.entries.size > 0) {
                val entry = result.entries.first()
                val permission = entry.key
                val isGranted = entry.value
                if (isGranted) {
                    // Only an intent without an action, that is an outgoing call, starts the
                    // status check. An incoming call is not accepted again here, so answering must
                    // be triggered once more after the grant.
                    if (intent.action == null) {
                        viewModel.checkCallStatus(toNumber, fromNumberId)
                    }
                    // Starts device discovery, and the speaker icon is refreshed on every device
                    // change. audioSwitch is assigned later in onCreate than the launch call, so
                    // this depends on the result being delivered after onCreate returns.
                    audioSwitch.start { _, device -> updateAudioRouteIcon(device) }
                } else {
                    // Both branches show the same rationale message.
                    if (
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permission
                        )
                    ) {
                        showSnackbar(
                            binding.root,
                            R.string.microphone_rationale
                        )
                    } else {
                        showSnackbar(
                            binding.root,
                            R.string.microphone_rationale
                        )
                    }
                }
            } else {
                showSnackbar(
                    binding.root,
                    R.string.microphone_rationale
                )
            }
        }

    /**
     * Back is swallowed without calling super, so the call screen closes only through endCall, a
     * failure or a disconnect.
     */
    override fun onBackPressed() {
        Logger.log("DO NOTHING")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideToolbar()

        /*
         * Listen for incoming and cancelled call broadcasts
         */
        voiceBroadcastReceiver = VoiceBroadcastReceiver()
        // Registered before handleIntent runs so that cancel or incoming broadcasts are caught for
        // the whole life of the screen; it is unregistered in onDestroy.
        registerVoiceReceiver()

        soundPoolManager = CallTonePlayer(this)

        permissionLauncher.launch(arrayOf<String>(Manifest.permission.RECORD_AUDIO))

        audioSwitch = AudioSwitch(applicationContext)
        previousVolumeStream = volumeControlStream
        // While this screen is in front, the volume keys adjust call volume.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        binding.speaker.setOnClickListener {
            showAudioDeviceDialog()
        }

        binding.keypad.setOnClickListener {
            showKeypadDialog()
        }

        binding.mute.setOnClickListener {
            toggleMute()
        }

        binding.endCallBtn.setOnClickListener {
            endCall()
        }

        binding.answerCallBtn.setOnClickListener {
            acceptCall()
        }

        // Handle intent
        handleIntent(intent)

        // Collect events from the view model
        collectLifecycleFlow(viewModel.events) { event ->
            when (event) {
                is CallEvent.LoadingState -> {
                    showBaseProgressBar(event.loading)
                }

                is CallEvent.CallAllowed -> {
                    // The sender id passed to connectCall comes from the view model's event, not
                    // from the intent's FROM_NUMBER.
                    connectCall(event.fromNumberId)
                }

                is CallEvent.ShowError -> {
                    showSnackbar(
                        binding.root,
                        event.message ?: getString(R.string.error)
                    )
                }

                is CallEvent.ShowMessage -> {
                    // A message event ends the call screen right after the toast.
                    showToast(this, event.message)
                    finish()
                }

                is CallEvent.ContactLoaded -> {
                    updateContactInfo(event.contact, event.phoneNumber)
                }
            }
        }
    }

    override fun onDestroy() {
        audioSwitch.stop()
        volumeControlStream = previousVolumeStream
        unregisterVoiceReceiver()
        soundPoolManager.release()
        super.onDestroy()
    }

    /**
     * The NUMBER extra takes precedence, so an intent with a number is handled as outgoing and its
     * action is ignored. Example: a forwarded ACTION_CANCEL_CALL without NUMBER reads the
     * notification id and invite, then reaches endCall.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val outgoingCall = intent.getBooleanExtra(
                "OUTGOING_CALL",
                false
            )
            // The answer button stays visible unless OUTGOING_CALL is true, including when the
            // extra is absent.
            binding.answerCallBtn.visibility = if (!outgoingCall) View.VISIBLE else View.GONE
            if (intent.getStringExtra("NUMBER") != null) {
                // Any intent with NUMBER must also carry FROM_NUMBER, or the non-null assertion
                // throws.
                fromNumberId = intent.getStringExtra("FROM_NUMBER")!!
                toNumber = intent.getStringExtra("NUMBER")!!
                viewModel.getContact(toNumber)
            } else if (intent.action != null) {
                val action = intent.action
                // Each intent with an action overwrites notificationId and incomingInvite,
                // including intents forwarded from the broadcast receiver.
                notificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)
                incomingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE")
                if (incomingInvite != null) {
                    incomingInvite!!.from?.let { viewModel.getContact(it) }
                }

                // Cancel and reject both end the call, accept answers it, and the two incoming
                // actions only start the ringtone.
                when (action) {
                    "ACTION_INCOMING_CALL" -> {
                        handleIncomingCall()
                    }

                    "ACTION_CANCEL_CALL" -> {
                        endCall()
                    }

                    "ACTION_REJECT" -> {
                        endCall()
                    }

                    "ACTION_ACCEPT" -> {
                        acceptCall()
                    }

                    "ACTION_INCOMING_CALL_NOTIFICATION" -> {
                        playRingtone()
                    }

                    else -> {
                        Logger.log("ACTION_NOT_RECOGNIZED")
                    }
                }
            }
        }
    }

    private fun registerVoiceReceiver() {
        if (!receiverRegistered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("ACTION_INCOMING_CALL")
            intentFilter.addAction("ACTION_CANCEL_CALL")
            // ACTION_FCM_TOKEN matches the filter, but onReceive drops it.
            intentFilter.addAction("ACTION_FCM_TOKEN")
            val broadcastManager = LocalBroadcastManager.getInstance(this)
            broadcastManager.registerReceiver(voiceBroadcastReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    private fun unregisterVoiceReceiver() {
        if (receiverRegistered) {
            val broadcastManager = LocalBroadcastManager.getInstance(this)
            broadcastManager.unregisterReceiver(voiceBroadcastReceiver)
            receiverRegistered = false
        }
    }

    private inner class VoiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                // Only these two actions are forwarded, a cancel only for this screen's call (its
                // notification id); any other action matching the filter is received and dropped.
                if (action == "ACTION_INCOMING_CALL" || action == "ACTION_CANCEL_CALL" &&
                    intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0) == notificationId) {
                    handleIntent(intent)
                }
            }
        }
    }

    /**
     * New intents, for example accept or reject from the notification, are dispatched to the
     * running screen through the same path as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onConnected(call: Call) {
        Logger.log("onConnected")
        soundPoolManager.stop()
        // If audio activation throws, the call is disconnected and the screen finishes. The steps
        // below still run, because the catch block does not return.
        try {
            audioSwitch.activate()
        } catch (e: Exception) {
            showToast(this, R.string.error_audio_switch)
            call.disconnect()
            finish()
        }
        // An answered incoming call was kept from accept(), so it can be ended before it connects;
        // an outgoing one is kept when connect() returns.
        this.call = call
        binding.chronometer.visibility = View.VISIBLE
        // The timer restarts at zero when the call connects, even if acceptCall already started
        // it.
        binding.chronometer.base = SystemClock.elapsedRealtime()
        binding.chronometer.start()

        binding.inCallActionBtnsLyt.visibility = View.VISIBLE
        binding.answerCallBtn.visibility = View.GONE
    }

    override fun onReconnecting(call: Call, callException: CallException) {
        showSnackbar(
            binding.root,
            "Reconnecting"
        )
    }

    override fun onReconnected(call: Call) {
        showSnackbar(
            binding.root,
            "Reconnected"
        )
    }

    /**
     * Connection failure releases audio focus and closes the screen without setting a result.
     */
    override fun onConnectFailure(call: Call, error: CallException) {
        audioSwitch.deactivate()
        Logger.log("onConnectFailure")
        soundPoolManager.stop()
        binding.chronometer.stop()
        finish()
    }

    override fun onRinging(call: Call) {
        Logger.log("onRinging")
        soundPoolManager.playOutgoing()
    }

    override fun onDisconnected(call: Call, e: CallException?) {
        audioSwitch.deactivate()
        soundPoolManager.stop()
        // The disconnect tone plays after any ringing or outgoing tone is stopped.
        soundPoolManager.playDisconnect()
        binding.chronometer.stop()
        Logger.log("Disconnected")
        if (e != null) {
            // Example: an error with code 31005 gives "Call Error: 31005, " followed by the
            // message. Locale.US keeps the number in ASCII digits.
            val message = String.format(
                Locale.US,
                "Call Error: %d, %s",
                e.errorCode,
                e.message
            )

            showSnackbar(binding.root, message)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCallQualityWarningsChanged(
        call: Call,
        currentWarnings: MutableSet<Call.CallQualityWarning>,
        previousWarnings: MutableSet<Call.CallQualityWarning>
    ) {
        // Split the warnings into newly raised and cleared ones
        if (previousWarnings.size > 1) {
            // Copied before currentWarnings is changed, because retainAll needs the original
            // current set. Example: previous {A,B} and current {B,C} give intersection {B},
            // current {C} (newly raised) and previous {A} (cleared). When previous holds at most
            // one warning, both sets are logged unchanged. The sets passed in are modified in
            // place.
            val intersection: MutableSet<Call.CallQualityWarning> = HashSet(currentWarnings)
            currentWarnings.removeAll(previousWarnings)
            intersection.retainAll(previousWarnings)
            previousWarnings.removeAll(intersection)
        }
        Logger.log(
            "Newly raised warnings: " + currentWarnings + " Clear warnings " + previousWarnings
        )
    }

    private fun acceptCall() {
        // Without the microphone permission the request is launched again and nothing is accepted.
        if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            soundPoolManager.stop()
            // The call returned by accept is kept, but only if an invite exists.
            incomingInvite?.accept(this, this)?.let { call = it }
            cancelNotification(this, notificationId)
            // Throws if there is no invite or if the invite has no from value.
            viewModel.getContact(incomingInvite!!.from!!)
            binding.chronometer.visibility = View.VISIBLE
            binding.chronometer.base = SystemClock.elapsedRealtime()
            binding.chronometer.start()
        } else {
            permissionLauncher.launch(arrayOf<String>(Manifest.permission.RECORD_AUDIO))
        }
    }

    /**
     * Safe to reach with no call and no invite, in which case it only stops the tones and timer,
     * cancels the notification and finishes. The call is disconnected and nulled before the invite
     * is rejected.
     */
    private fun endCall() {
        binding.chronometer.stop()
        soundPoolManager.stop()
        cancelNotification(this, notificationId)
        call?.disconnect()
        call = null
        incomingInvite?.reject(this)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleIncomingCall() {
        playRingtone()
    }

    private fun playRingtone() {
        soundPoolManager.playIncoming()
    }

    private fun toggleMute() {
        // Does nothing before a call exists. The icon and the gray circle background follow the
        // new mute state.
        call?.let {
            val mute = !it.isMuted()
            it.mute(mute)
            binding.mute.setImageResource(
                if (mute)
                    R.drawable.img_mute_on
                else
                    R.drawable.img_mute_off
            )

            binding.mute.background =
                if (mute) ContextCompat.getDrawable(this, R.drawable.shape_gray_circle) else null
        }
    }

    private fun showAudioDeviceDialog() {
        val selectedDevice = audioSwitch.selectedAudioDevice
        val availableAudioDevices = audioSwitch.availableAudioDevices
        // The dialog appears only when a device is selected, and that device's index preselects
        // the list. The click handler indexes the same list snapshot that was shown.
        if (selectedDevice != null) {
            val selectedDeviceIndex =
                availableAudioDevices.indexOf(selectedDevice)
            val audioDeviceNames: MutableList<CharSequence> = ArrayList()
            for (device in availableAudioDevices) {
                audioDeviceNames.add(device.name)
            }
            AlertDialog.Builder(this)
                .setTitle(R.string.select_device)
                .setSingleChoiceItems(
                    audioDeviceNames.toTypedArray(),
                    selectedDeviceIndex
                ) { dialog, index ->
                    dialog.dismiss()
                    val selectedAudioDevice = availableAudioDevices[index]
                    updateAudioRouteIcon(selectedAudioDevice)
                    // The icon is updated before the device switch is requested.
                    audioSwitch.selectDevice(selectedAudioDevice)
                }.create().show()
        }
    }

    private fun showKeypadDialog() {
        val dialer = OngoingCallMoreSheet.newInstance(false)
        dialer.show(supportFragmentManager, dialer.tag)
    }

    /**
     * The token from CreditChecker.callToken() authorizes the connect, and the "to" and
     * "from_phone_id" params are sent with it. The returned Call is kept at once so the call can
     * be ended before it connects, and its callbacks come back to this activity.
     */
    private fun connectCall(fromPhoneId: String) {
        val params = HashMap<String, String>()
        params["to"] = toNumber
        params["from_phone_id"] = fromPhoneId

        val connectOptions: ConnectOptions =
            ConnectOptions.Builder(CreditChecker.callToken())
                .params(params)
                .build()

        call = Voice.connect(this, connectOptions, this)
    }

    /*
     * Update the state of the audio device icon
     */
    private fun updateAudioRouteIcon(audioDevice: AudioDevice?) {
        // Bluetooth and wired headsets share one icon, and no device falls back to the earpiece
        // icon.
        val iconRes = when (audioDevice) {
            is AudioDevice.BluetoothHeadset, is AudioDevice.WiredHeadset -> {
                R.drawable.img_speaker_bluetooth
            }

            is AudioDevice.Earpiece -> {
                R.drawable.img_speaker
            }

            is AudioDevice.Speakerphone -> {
                R.drawable.img_speaker_on
            }

            null -> R.drawable.img_speaker
        }

        binding.speaker.setImageResource(iconRes)

        // Every case except the earpiece gets the gray circle background, including no device.
        binding.speaker.background =
            if (audioDevice is AudioDevice.Earpiece) null else ContextCompat.getDrawable(this, R.drawable.shape_gray_circle)
    }

    private fun updateContactInfo(
        contact: Contact?,
        phoneNumber: String
    ) {
        // Without a matching contact, the title shows the raw number formatted by phoneNumberKit.
        if (contact != null) {
            binding.title.text = contact.name
            contact.loadPhoto(binding.contactPhoto, this)
        } else {
            binding.title.text = phoneNumberKit.formatNumber(
                phoneNumber
            )
        }
    }
}
