/*
 * Runs the incoming-call flow as a started service. onStartCommand reads an action, a parcelled
 * CallInvite and a notification id from each intent, then dispatches on the action. For a new
 * call, fetchContact looks up the caller on a main-thread scope, stores the result in shared
 * fields and then shows the call. On O and higher the call is shown as a foreground notification
 * whose Decline and Answer actions restart this same service with ACTION_REJECT or ACTION_ACCEPT.
 * Depending on the Android version and whether the app is visible, CallActivity is also opened
 * directly. Reject and cancel clear the notification and rebroadcast the intent locally.
 */
package com.solvetor.secondphone.services.call

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.db.Contact
import com.solvetor.secondphone.R
import com.solvetor.secondphone.services.fcm.cancelNotification
import com.solvetor.secondphone.services.fcm.isAppInForeground
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.twilio.voice.CallInvite
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class IncomingCallNotificationService : IncomingCallServiceBase() {

    /**
     * Must be assigned before any ACTION_INCOMING_CALL arrives, because fetchContact reads it
     * inside its coroutine, and reading a lateinit before assignment throws.
     */
    lateinit var repository: ContactRepository

    /**
     * The SupervisorJob keeps one failed lookup from cancelling the other lookups in the scope.
     * Dispatchers.Main runs the field writes and the notification building on the main thread.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Shared across invites: each fetchContact sets both fields once its lookup is done, right
     * before its notification is built.
     */
    private var contact: Contact? = null
    /**
     * Empty until the first lookup finishes; after that it holds the number of the most recent
     * caller whose lookup completed.
     */
    private var fallbackName = ""

    /*
     * Accept an incoming Call
     */
    private fun acceptCall(callInvite: CallInvite, notificationId: Int) {
        // Clears the foreground notification before opening CallActivity with accept = true, so
        // the answered call is not still shown as ringing.
        stopForegroundNotification()
        launchCallActivity(callInvite,notificationId,true)
    }

    /*
     * Generate the notification representing the incoming call.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun buildCallNotification(
        text: String,
        callIntent: PendingIntent,
        extras: Bundle,
        callInvite: CallInvite,
        notificationId: Int,
        channelId: String
    ): Notification {
        // Both actions route back to this service through createActionPendingIntent, which carries
        // the invite and notification id to onStartCommand.
        val rejectAction = NotificationCompat.Action.Builder(
            R.drawable.img_phone_end, getString(R.string.decline),
            createActionPendingIntent(false, callInvite, notificationId)
        ).build()
        val answerAction = NotificationCompat.Action.Builder(
            R.drawable.img_phone_white, getString(R.string.answer),
            createActionPendingIntent(true, callInvite, notificationId)
        ).build()
        // The full-screen intent is the CallActivity intent from buildInProgressNotification. The
        // channel id picks the importance, so it must name a channel that
        // createNotificationChannel has already created.
        return NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.img_call_end_white)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setCategory(Notification.CATEGORY_CALL)
            .setExtras(extras)
            .setAutoCancel(true)
            .addAction(rejectAction)
            .addAction(answerAction)
            .setFullScreenIntent(callIntent, true).build()
    }

    /**
     * Returns the id of the channel it creates. The high channel is the default, and the low one
     * is used only for exactly IMPORTANCE_LOW, so IMPORTANCE_DEFAULT also gets the high channel.
     * Creating an existing channel again does not change its importance, which is why each
     * importance needs its own id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(importance: Int): String {
        // Create notification channels
        var channelId = "notification-channel-high-importance"
        var channel =
            NotificationChannel("notification-channel-high-importance", "Primary Voice Channel", NotificationManager.IMPORTANCE_HIGH)
        if (importance == NotificationManager.IMPORTANCE_LOW) {
            channelId = "notification-channel-low-importance"
            channel = NotificationChannel(
                "notification-channel-low-importance",
                "Primary Voice Channel",
                NotificationManager.IMPORTANCE_LOW
            )
        }
        // These settings apply to whichever of the two channels was chosen.
        channel.lightColor = Color.GREEN
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Builds the notification handed to startForeground. Its intent opens CallActivity with
     * ACTION_INCOMING_CALL_NOTIFICATION. Using notificationId as the request code keeps each
     * call's PendingIntent apart from the others.
     */
    private fun buildInProgressNotification(callInvite: CallInvite,notificationId:Int,importance: Int): Notification {
        val intent = Intent(this, CallActivity::class.java)
        intent.action = "ACTION_INCOMING_CALL_NOTIFICATION"
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val extras = Bundle()
        // The extras expose the call's sid on the notification itself.
        extras.putString("CALL_SID", callInvite.callSid)
        val notification: Notification
        // On O and higher the notification gets the actions and full-screen intent. Below O it has
        // only a content intent, with no actions and no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The text is read when the notification is built, so it reflects the contact and
            // fallbackName set by the lookup that just finished.
            val text = buildCallingText()
            notification = buildCallNotification(
                text,
                pendingIntent,
                extras,
                callInvite,
                notificationId,
                createNotificationChannel(importance)
            )
        } else {
            notification = NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.img_call_end_white)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(buildCallingText())
                .setAutoCancel(true)
                .setExtras(extras)
                .setContentIntent(pendingIntent)
                .setColor(Color.rgb(214, 10, 37)).build()
        }
        return notification
    }

    /**
     * Passing true also removes the foreground notification, not just the foreground state.
     */
    private fun stopForegroundNotification() {
        stopForeground(true)
    }

    private fun createActionIntent(
        accept: Boolean,
        callInvite: CallInvite,
        notificationId: Int,
    ): Intent {
        // The intent targets this service, so a tap on Decline or Answer comes back through
        // onStartCommand.
        val intent = Intent(applicationContext, IncomingCallNotificationService::class.java)
        intent.action = if (accept) "ACTION_ACCEPT" else "ACTION_REJECT"
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        return intent
    }

    /**
     * Uses the trimmed contact name when a contact with a non-null name matched, otherwise the
     * number. For example, " Ann " becomes "Ann", and with no contact the text uses "+15551234". A
     * name of only spaces trims to an empty caller.
     */
    private fun buildCallingText(): String {
        val fallback = contact?.name?.trim() ?: fallbackName
        return getString(R.string.is_calling, fallback)
    }

    private fun createActionPendingIntent(
        accept: Boolean,
        callInvite: CallInvite,
        notificationId: Int,
    ): PendingIntent {
        // Accept and reject share the notification's id as request code but differ by action, so
        // they stay two separate PendingIntents, and another call's actions keep their own invite.
        return PendingIntent.getService(
            applicationContext,
            notificationId,
            createActionIntent(accept, callInvite, notificationId),
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /*
 * Handle call cancellation
 */
    private fun cancelCall(intent: Intent) {
        // Stops the foreground state first, then cancels the notification by id (0 if the extra is
        // missing), then resends the same intent locally so local receivers get its action and
        // extras.
        stopForegroundNotification()
        cancelNotification(applicationContext, intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0))
       LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(intent)
    }

    /**
     * Below O no foreground notification is posted here. Because those versions are also below Q,
     * notifyIncomingCall then always opens CallActivity.
     */
    private fun showIncomingCall(callInvite: CallInvite, notificationId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startCallForeground(callInvite, notificationId)
        }
        notifyIncomingCall(callInvite, notificationId)
    }

    private fun launchCallActivity(callInvite: CallInvite, notificationId: Int, accept: Boolean) {
        val intent = Intent(this, CallActivity::class.java)
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action =
            if (accept) "ACTION_ACCEPT" else "ACTION_INCOMING_CALL"

        // Sent immediately rather than attached to a notification; a cancelled PendingIntent is
        // only logged. UPDATE_CURRENT gives the reused request code this call's invite.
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

    /*
 * Reject an incoming call
 */
    private fun rejectCall(callInvite: CallInvite, intent: Intent) {
        // Rejects the invite through the Voice SDK before cancelCall removes the notification.
        callInvite.reject(applicationContext)
        cancelCall(intent)
    }


    /**
     * On O through P, or whenever the app is visible, the foreground notification is removed and
     * CallActivity opens. On Q and higher with the app in the background, the notification is the
     * only UI.
     */
    private fun notifyIncomingCall(callInvite: CallInvite, notificationId: Int) {
        /*
       * If the incoming call message was received while the app was not in the foreground
       * and the version of Android is Q or higher, we don't show the incoming call activity and
       * rely solely upon the notification.
       */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppInForeground()) {
            return
        }
        stopForegroundNotification()
        launchCallActivity(callInvite,notificationId,false)
    }

    /**
     * The foreground notification is posted under notificationId, the same id the actions and the
     * cancel path carry.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun startCallForeground(callInvite: CallInvite, notificationId: Int) {
        /*
       * The notification importance is managed differently depending on the whether or not the
       * app is in the foreground.
       *
       * Use high importance so that a heads-up notification is presented while the app is in the
       * background.
       * */if (isAppInForeground()) {
            Logger.log("setCallInProgressNotification - app is visible.")
            /*
           * Use low importance so that a heads-up notification is not presented while the app
           * is in the foreground.
           */
            startForeground(notificationId, buildInProgressNotification(callInvite, notificationId,importance = NotificationManager.IMPORTANCE_LOW))
        } else {
            Logger.log("setCallInProgressNotification - app is NOT visible.")
            startForeground(notificationId, buildInProgressNotification(callInvite, notificationId,importance = NotificationManager.IMPORTANCE_HIGH))
        }
    }

    /**
     * Does nothing visible when the invite has no caller number. A null result from findContact
     * leaves contact null, so the text falls back to the number.
     */
    fun fetchContact(callInvite: CallInvite, notificationId: Int) {
        val phoneNumber = callInvite.from
        if (null == phoneNumber) {
            Logger.log("callInvite.from is null", "IncomingCallNotificationService")
            return
        }
        scope.launch {
            contact = repository.findContact(phoneNumber)
            // The text shows the number when no contact matches.
            fallbackName = phoneNumber
            showIncomingCall(callInvite, notificationId)
        }
    }

    override fun onDestroy() {
        // A lookup still running shows nothing for a service that is gone.
        job.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Intents without an action or an invite are ignored silently. ACTION_CANCEL_CALL also needs
     * an invite extra to be handled, and a missing id defaults to 0.
     */
    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int,
    ): Int {
        val action = intent.action
        if (null != action) {
            val callInvite = intent.getParcelableExtra<CallInvite>("INCOMING_CALL_INVITE")
            if (null != callInvite) {
                val notificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)
                when (action) {
                    "ACTION_INCOMING_CALL" -> fetchContact(callInvite, notificationId)
                    "ACTION_ACCEPT" -> acceptCall(callInvite, notificationId)
                    "ACTION_REJECT" -> rejectCall(callInvite, intent)
                    "ACTION_CANCEL_CALL" -> cancelCall(intent)
                    else -> Logger.log("-------CALLS ERROR------")
                }
            }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }
}
