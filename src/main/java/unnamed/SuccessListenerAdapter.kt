package unnamed

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

/** Hands a successful app update check on to its handler. */
class SuccessListenerAdapter(private val handler: AppUpdateInfoHandler) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) = handler(info)
}
