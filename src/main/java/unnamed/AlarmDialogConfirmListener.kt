/*
 * Logs the confirm event, opens the settings page for this package, then closes the dialog.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mirotor.remoterokutv.screen.home.MainActivity

/** "Allow" in the exact-alarm dialog: opens the system page that grants this app exact alarms. */
class AlarmDialogConfirmListener(
    private val binding: DialogPermissionAlarmBinding,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.logFirebaseEvent("alarm_permission_confirm")
        val context = binding.root.context
        // The "package:" URI names this app, so the settings page opens on its own switch rather
        // than a list of apps.
        context.startActivity(
            Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.packageName))
        )
        dialog.dismiss()
    }
}
