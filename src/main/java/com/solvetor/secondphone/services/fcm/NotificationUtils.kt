/*
 * Builds and posts the app's notifications from a FirebaseMessagingService: incoming-call
 * notifications with answer and decline actions, and plain message pushes that open the start
 * screen. buildIncomingCallNotification is the entry point for calls. It makes the full-screen
 * activity intent and, on Android O and later, hands off to createCallNotification, which adds two
 * service actions from createActionIntent. On O and later a channel must exist before posting:
 * createCallChannels makes the call channel whose ID the caller passes as channelId, and
 * showNotification creates its own channel right before notify.
 */
package com.solvetor.secondphone.services.fcm

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.messaging.FirebaseMessagingService
import com.solvetor.secondphone.R
import com.solvetor.secondphone.services.call.IncomingCallNotificationService
import com.solvetor.secondphone.ui.calls.ongoing.CallActivity
import com.solvetor.secondphone.ui.splash.StartActivity
import com.twilio.voice.CallInvite

/**
 * Returns a call-category notification but does not post it. Its full-screen intent opens the call
 * screen, and passing true marks that intent high priority. Decline is added before answer, so the
 * actions show in that order.
 */
@TargetApi(Build.VERSION_CODES.O)
fun FirebaseMessagingService.createCallNotification(
    text: String,
    pendingIntent: PendingIntent,
    extras: Bundle,
    callInvite: CallInvite?,
    notificationId: Int,
    channelId: String
): Notification {
    val rejectCallPendingIntent: PendingIntent =
        createActionIntent(false, callInvite, notificationId)
    val answerCallPendingIntent: PendingIntent = createActionIntent(true, callInvite, notificationId)
    // The channel named by channelId must already exist, or on Android O and later the system will
    // not show the notification.
    val builder = NotificationCompat.Builder(applicationContext, channelId)
        .setSmallIcon(R.drawable.img_call_end_white)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(text)
        .setCategory(NotificationCompat.CATEGORY_CALL)
        .setExtras(extras)
        .setAutoCancel(true)
        .addAction(
            NotificationCompat.Action.Builder(
                R.drawable.img_phone_end,
                getString(R.string.decline),
                rejectCallPendingIntent
            ).build()
        )
        .addAction(
            NotificationCompat.Action.Builder(
                R.drawable.img_phone_white,
                getString(R.string.answer),
                answerCallPendingIntent
            ).build()
        )
        .setFullScreenIntent(pendingIntent, true)
    return builder.build()
}

/**
 * Cancels by ID with no tag; an ID with nothing posted under it is a no-op.
 */
fun cancelNotification(context: Context, notificationId: Int) {
    NotificationManagerCompat.from(context).cancel(notificationId)
}

/**
 * Does nothing below Android O, where channels do not exist. Calling it again with an ID already
 * created re-registers that channel, and the app cannot change an existing channel's importance
 * that way.
 */
fun NotificationManagerCompat.createCallChannels(channelImportance: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Only IMPORTANCE_HIGH selects the high-importance channel; every other value selects low.
        // Callers must pass the matching ID as channelId.
        val notificationChannelId =
            if (channelImportance == NotificationManager.IMPORTANCE_HIGH
            ) "notification-channel-high-importance" else "notification-channel-low-importance"
        val callInviteChannel = NotificationChannel(
            notificationChannelId,
            "Calls Channel",
            if (channelImportance == NotificationManager.IMPORTANCE_HIGH)
                NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
        )
        callInviteChannel.lightColor = Color.GREEN
        callInviteChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        createNotificationChannel(callInviteChannel)
    }
}

/**
 * Precondition: callInvite must be non-null, because its callSid is read with !!; a null invite
 * throws NullPointerException. The activity intent carries the same notification ID and invite as
 * the two action intents, so every target receives both.
 */
fun FirebaseMessagingService.buildIncomingCallNotification(
    callInvite: CallInvite?,
    callFrom: String,
    notificationId: Int,
    channelId: String
): Notification {
    val intent = Intent(this, CallActivity::class.java).apply {
        action = "ACTION_INCOMING_CALL_NOTIFICATION"
        putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        putExtra("INCOMING_CALL_INVITE", callInvite)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // Example: notificationId 7 is request code 7 here and in both action intents; this one
    // targets an activity and those target a service, so none replaces another.
    val pendingIntent =
        PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    val extras = Bundle()
    extras.putString("CALL_SID", callInvite!!.callSid)
    // Below O there is no channel and no actions: the older builder only opens the call screen
    // through its content intent and is tinted a fixed red.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createCallNotification(
            callFrom,
            pendingIntent,
            extras,
            callInvite,
            notificationId,
            channelId
        )
    } else {
        NotificationCompat.Builder(this).setSmallIcon(R.drawable.img_call_end_white)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(callFrom)
            .setAutoCancel(true)
            .setExtras(extras)
            .setContentIntent(pendingIntent)
            .setColor(Color.rgb(214, 10, 37))
            .build()
    }
}

fun NotificationManagerCompat.createChannel(name: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val CHANNEL_ID = "CHANNEL_ID"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance)

        createNotificationChannel(channel)
    }
}

/**
 * The action string is what tells the service to accept or reject. Both intents reuse
 * notificationId as request code, so they stay two separate PendingIntents only because their
 * actions differ.
 */
fun FirebaseMessagingService.createActionIntent(
    answer: Boolean,
    callInvite: CallInvite?,
    notificationId: Int
): PendingIntent {
    val intent = Intent(this, IncomingCallNotificationService::class.java).apply {
        action = if (answer) "ACTION_ACCEPT" else "ACTION_REJECT"
        putExtra("INCOMING_CALL_INVITE", callInvite)
        putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    return PendingIntent.getService(
        this,
        notificationId,
        intent,
        PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * True while the process-wide lifecycle is STARTED or RESUMED, so it reflects the whole app rather
 * than any one screen.
 */
fun isAppInForeground() = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
    Lifecycle.State.STARTED
)

/**
 * number defaults to title when not given; both number and type reach StartActivity as extras. The
 * back stack comes from StartActivity's declared parents, and the notification goes to the channel
 * "CHANNEL_ID", which createChannel creates just before notify.
 */
fun FirebaseMessagingService.showNotification(
    type: String,
    title: String,
    subtitle: String,
    notificationId: Int,
    number: String = title
) {
    val intent = Intent(this, StartActivity::class.java)
    intent.putExtra("NUMBER", number)
    intent.putExtra("NOTIFICATION_TYPE", type)

    val stackBuilder = TaskStackBuilder.create(this)
    stackBuilder.addNextIntentWithParentStack(intent)

    // A request code used before (the same conversation, or a push without one) gets this push's
    // number and type through UPDATE_CURRENT.
    val pendingIntent = stackBuilder.getPendingIntent(
        notificationId, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationBuilder = NotificationCompat.Builder(this, "CHANNEL_ID")
        .setAutoCancel(true)
        .setSound(soundUri)
        .setContentTitle(title)
        .setContentText(subtitle)
        .setStyle(NotificationCompat.BigTextStyle().bigText(subtitle))
        .setSmallIcon(R.drawable.ic_push)
        .setColor(ContextCompat.getColor(applicationContext, R.color.purple))
        .setContentIntent(pendingIntent)

    val notificationManager = NotificationManagerCompat.from(this)
    // Creating a channel whose ID already exists only updates its name, so calling this on every
    // push still leaves one channel.
    notificationManager.createChannel("SecondPhone")
    notificationManager.notify(notificationId, notificationBuilder.build())
}
