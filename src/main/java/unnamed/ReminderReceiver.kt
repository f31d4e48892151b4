/*
 * Runs when the reminder broadcast arrives. It ensures the channel exists, builds a notification
 * aimed at the launch intent that dismisses itself on tap, and posts it. Only after posting does
 * it record the fired flag in the preferences.
 */
package unnamed

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.mirotor.remoterokutv.R

/**
 * The reminder alarm: shows the reminder notification (a tap opens the app's launcher screen, the home screen) and sets
 * KEY_IS_FIRE_ALARM, so no further alarm is scheduled.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        AppLogger.log("ReminderReceiver: alarm fired")
        val manager = NotificationManagerCompat.from(context)
        // Channels are required from Android 8 on. Creating one that already exists is harmless
        // and keeps the importance it was first given.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.reminder_channel)).build()
        )
        // FLAG_IMMUTABLE is required for a PendingIntent from Android 12 on.
        val open = PendingIntent.getActivity(
            context, 0, context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.reminder_title))
            .setContentText(context.getString(R.string.reminder_text))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The id is fixed, so a later reminder replaces the one shown instead of stacking beside
        // it.
        manager.notify(NOTIFICATION_ID, notification)
        // commit writes synchronously before the receiver returns. With no editor, the flag is
        // simply not written.
        AppPreferences.editor?.putBoolean("KEY_IS_FIRE_ALARM", true)?.commit()
    }

    companion object {
        const val CHANNEL_ID = "reminder"
        const val NOTIFICATION_ID = 1
    }
}
