package unnamed

import android.content.Context

/** The context the app update manager is made with. */
class AppUpdateContextModule(val context: Context)
