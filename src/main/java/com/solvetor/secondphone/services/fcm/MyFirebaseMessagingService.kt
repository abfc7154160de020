/*
 * Receives FCM pushes and passes data payloads to Voice.handleMessage. A call invite gets a
 * contact lookup on a main-thread scope and is then displayed as a notification on O and higher,
 * with CallActivity possibly opened as well. A cancelled invite removes the notification keyed by
 * its sid hash and broadcasts ACTION_CANCEL_CALL locally. Payloads that Voice does not accept
 * trigger a local REFRESH broadcast and are shown as message notifications. New tokens are saved
 * to preferences.
 */
package com.solvetor.secondphone.services.fcm

import android.annotation.TargetApi
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.db.Contact
import app.review.hashBytes
import com.google.firebase.messaging.RemoteMessage
import com.solvetor.secondphone.R
import com.solvetor.secondphone.services.call.ContactRepository
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.Voice
import util.AppPreferences
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FcmServiceBase() {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Must be assigned before the first data push arrives, since both lookup paths read it inside
     * coroutines.
     */
    lateinit var repository: ContactRepository
    private var contact: Contact? = null
    /**
     * Set for each invite just before displayIncomingCall and read by showInProgressNotification,
     * so the notification shows the caller of the lookup that just finished.
     */
    private var callerText: String = ""

    /*
     * Show an incoming call notification whenever a call invite is received.
     */
    private fun handleCallInvite(callInvite: CallInvite, notificationId: Int) {
        // An invite without a caller number is dropped with no notification and no activity.
        val from =callInvite.from
        if (null == from){
            Logger.log("callInvite.from is null","IncomingCallNotificationService")
            return
        }
        scope.launch {
            contact = repository.findContact(from)
            // Uses the trimmed contact name if a named contact matched, otherwise the raw number.
            val fallbackName = contact?.name?.trim() ?: from
            callerText = getString(R.string.is_calling, fallbackName)
            displayIncomingCall(callInvite, notificationId)
        }
    }

    /**
     * Looks up the sender of a non-call message and shows a notification for it.
     */
    private fun showMessageNotification(notificationData: Map<String, String>) {

        // The title field is treated as the sender's number. It is used for the lookup and passed
        // as number, while the visible title becomes the contact's name when one matches.
        scope.launch {
            // A missing type, title or subtitle shows no notification.
            val type = notificationData["type"] ?: return@launch
            val title = notificationData["title"] ?: return@launch
            val contact = repository.findContact(title)
            val subtitle = notificationData["subtitle"] ?: return@launch
            // This is null when conversation_id is absent, and it is passed to hashBytes unchanged
            // to form the notification id.
            val tag = notificationData["conversation_id"]
            showNotification(
                type = type,
                title = contact?.name ?: title,
                subtitle = subtitle,
                notificationId = tag.hashBytes(),
                number = title,
            )
        }
    }


    private fun displayIncomingCall(
        callInvite: CallInvite,
        notificationId: Int
    ) {

        // Below O no notification is posted here; only the activity launch below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showInProgressNotification(
                callInvite,
                notificationId
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppInForeground()) {
            // Don't send the user to the call activity on Android Q or higher while the app is not visible
            Logger.log("android version is Q or higher, app is not visible")
        } else {
            // The posted notification is cancelled before CallActivity opens, so the user does not
            // see both.
            cancelNotification(
                context = this,
                notificationId = notificationId
            )
            launchCallActivity(
                callInvite,
                notificationId,
                false

            )


        }

    }

    private fun launchCallActivity(
        callInvite: CallInvite,
        notificationId: Int,
        accept: Boolean
    ) {
        val intent = Intent(this, CallActivity::class.java)
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action =
            if (accept) "ACTION_ACCEPT" else "ACTION_INCOMING_CALL"

        // Request code 1 is shared by every call, and with UPDATE_CURRENT the latest invite's
        // extras replace any earlier ones.
        val pendingIntent = PendingIntent.getActivity(
            this,
            1,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        try {
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun showInProgressNotification(
        callInvite: CallInvite,
        notificationId: Int
    ) {
        Logger.log("setCallInProgressNotification, app is visible = ${isAppInForeground()}")
        // For example, with the app in the background this gives IMPORTANCE_HIGH and
        // "notification-channel-high-importance", the same channel ids the call service uses.
        val importance : Int = if (!isAppInForeground()){
            NotificationManager.IMPORTANCE_HIGH
        }else NotificationManager.IMPORTANCE_LOW
        val channelId = if (isAppInForeground()) "notification-channel-low-importance" else "notification-channel-high-importance"
        val notification = buildIncomingCallNotification(
            callInvite = callInvite,
            callFrom = callerText,
            notificationId = notificationId,
            channelId = channelId
        )

        val notificationManager = NotificationManagerCompat.from(this)
        // The channels are created before notify, because on O and higher a notification posted to
        // a channel that does not exist is not shown.
        notificationManager.createCallChannels(importance)
        notificationManager.notify(notificationId, notification)


    }




    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("${remoteMessage.data}")
        // Pushes with an empty data map are only logged.
        if (remoteMessage.data.isNotEmpty()) {
            val valid = Voice.handleMessage(this, remoteMessage.data, object : MessageListener {
                // The notification id comes from the call's sid, so the cancel push of the same call
                // removes the notification its invite posted.
                override fun onCallInvite(callInvite: CallInvite) {
                    handleCallInvite(callInvite, callInvite.callSid.hashCode())
                }
                override fun onCancelledCallInvite(
                    cancelledCallInvite: CancelledCallInvite,
                    callException: CallException?
                ) {
                    cancelNotification(
                        context = this@MyFirebaseMessagingService,
                        notificationId = cancelledCallInvite.callSid.hashCode()
                    )
                    LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService)
                        .sendBroadcast(Intent("ACTION_CANCEL_CALL")
                            .putExtra("INCOMING_CALL_NOTIFICATION_ID", cancelledCallInvite.callSid.hashCode()))
                }
            })
           // A payload that Voice does not accept is treated as an app message: a REFRESH
           // broadcast is sent and then a message notification is shown.
           if (!valid){
               LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("REFRESH"))

            // Process notification
            showMessageNotification(remoteMessage.data)
            }
            }
        }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each new token is stored through AppPreferences after the base class has handled it.
        AppPreferences.saveToken(token)
    }
}
