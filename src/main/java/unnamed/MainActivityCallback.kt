/*
 * Logs every lifecycle step of each activity it is registered for as the class's simple name
 * followed by the step, for example "MainActivity resumed". Each callback only logs and changes
 * nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Logs the home screen's lifecycle steps.
 */
class MainActivityCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log("created", activity)
    override fun onActivityStarted(activity: Activity) = log("started", activity)
    override fun onActivityResumed(activity: Activity) = log("resumed", activity)
    override fun onActivityPaused(activity: Activity) = log("paused", activity)
    override fun onActivityStopped(activity: Activity) = log("stopped", activity)
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log("saved", activity)
    override fun onActivityDestroyed(activity: Activity) = log("destroyed", activity)

    /**
     * simpleName comes from the runtime class, so a subclass logs under its own name.
     */
    private fun log(step: String, activity: Activity) = AppLogger.log("${activity.javaClass.simpleName} $step")
}
