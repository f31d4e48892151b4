package unnamed

import androidx.activity.result.ActivityResultCallback
import com.mirotor.remoterokutv.screen.home.MainActivity

/**
 * The notification-permission result of the home screen, handed on to ActivityCallbacks.
 */
class NotificationPermissionCallback(private val activity: MainActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) = ActivityCallbacks(activity).onPermissionResult(result)
}
