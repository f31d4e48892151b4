package unnamed

import android.app.Activity
import android.app.Application
import java.util.WeakHashMap

/**
 * Holds one lifecycle callback per activity and registers it on that activity; registering
 * again replaces the earlier one.
 */
class ActivityCallbackRegistry private constructor() {
    private val callbacks = WeakHashMap<Activity, Application.ActivityLifecycleCallbacks>()

    @Synchronized
    fun register(activity: Activity, callback: Application.ActivityLifecycleCallbacks) {
        callbacks.put(activity, callback)?.let { activity.unregisterActivityLifecycleCallbacks(it) }
        activity.registerActivityLifecycleCallbacks(callback)
    }

    companion object {
        private val instance = ActivityCallbackRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
