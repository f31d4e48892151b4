package unnamed

import android.app.Application

/** The app: opens the preferences store before any screen starts. */
class RemoteApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPreferences.open(this)
    }
}
