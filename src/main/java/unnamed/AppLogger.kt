package unnamed

import android.util.Log

/** The app's log, written to logcat under the tag "AppLogger". */
object AppLogger {
    @JvmStatic
    fun log(message: String?) {
        Log.i("AppLogger", "$message")
    }

    fun debug(message: String?) {
        Log.d("AppLogger", "$message")
    }
}
