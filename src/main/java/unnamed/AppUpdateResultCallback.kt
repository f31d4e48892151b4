package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.mirotor.remoterokutv.screen.home.MainActivity

/** The result of the update flow: a cancelled or failed update is checked again at the next start. */
class AppUpdateResultCallback(private val activity: MainActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        AppLogger.log("appUpdate result: ${result.resultCode}, ok = ${result.resultCode == Activity.RESULT_OK}")
    }
}
