package unnamed

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.mirotor.remoterokutv.screen.home.MainActivity

/**
 * Starts the immediate update flow when the store offers an update, or resumes one already
 * running; the result comes back to the activity's appUpdateLauncher.
 */
class AppUpdateInfoHandler(
    private val activity: MainActivity,
    private val manager: AppUpdateManager,
) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        AppLogger.log("appUpdateInfo: ${info.updateAvailability()}")
        val availability = info.updateAvailability()
        if (availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ||
            (availability == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
        ) {
            manager.startUpdateFlowForResult(
                info,
                activity.appUpdateLauncher,
                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
            )
        }
    }
}
