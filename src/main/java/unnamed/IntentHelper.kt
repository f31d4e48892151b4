package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.mirotor.remoterokutv.R

object IntentHelper {
    /** -1 when a purchase removed the ads, else 0. */
    @JvmStatic
    fun getAdsMode(context: Context): Int = if (AppPreferences.isAdFree()) -1 else 0

    /** Sets the exact reminder alarm [delayMillis] from now, for [ReminderReceiver]. */
    @JvmStatic
    fun scheduleAlarm(context: Context, delayMillis: Long) {
        val intent = PendingIntent.getBroadcast(context, 0, Intent(context, ReminderReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, intent)
    }

    @JvmStatic
    fun setOnClick(view: View, action: () -> Any?) = view.setSafeClickListener(action)

    @JvmStatic
    fun setClickListener(view: TextView, action: () -> Any?) = view.setSafeClickListener(action)

    /** Opens [url] in the browser; with no app to open it, only logs. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: ActivityNotFoundException) {
            AppLogger.log("openUrl $url: ${ex.message}")
        }
    }

    /** A mail to the app's support address, its subject the app's name. */
    @JvmStatic
    fun feedbackIntent(context: Context): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app-maker.example"))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
}
