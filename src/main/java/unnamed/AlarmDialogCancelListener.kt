package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mirotor.remoterokutv.screen.home.MainActivity

/** "Not now" in the exact-alarm dialog: remembered, so the dialog is not shown again. */
class AlarmDialogCancelListener(
    private val activity: MainActivity,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppPreferences.editor?.putBoolean("KEY_REJECTED_ALARM_PERMISSION", true)?.commit()
        activity.logFirebaseEvent("alarm_permission_rejected")
        dialog.dismiss()
    }
}
