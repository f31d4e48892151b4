package unnamed

import android.os.Environment

/** Where converted videos go: the app's media folder on the shared storage, which the phone's file server serves. */
object ConvertPaths {
    val convertDir: String
        get() = Environment.getExternalStorageDirectory().path + "/Android/media/com.mirotor.remoterokutv/converted/"
}
