/*
 * Click actions for the connect screen, written as zero-argument functions, so they fit a () ->
 * Any? parameter such as IntentHelper.setOnClick's. HelpClickListener logs an analytics event,
 * then opens the help page. StoreLinkAction opens the store listing for one fixed package, and
 * each of the five subclasses only fixes that package. Every invoke returns Unit.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import kotlin.jvm.internal.Lambda

/** The connect screen's help icon: the FAQ page. */
class HelpClickListener(val activity: ActivityConnectDevices) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        // The event is logged before the page opens, so it is recorded even when no app can show
        // the page and openUrl only logs.
        activity.logScanEvent("guide_faq_1")
        IntentHelper.openUrl(activity, "https://apps.example/tv-remote#faq")
        return Unit
    }
}

/** A cross-promotion button: the other app's store page, in the store app or else on the web. */
open class StoreLinkAction(val activity: ActivityConnectDevices, val packageName: String) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        try {
            // The store app's scheme is tried first. When no app handles it, startActivity throws
            // ActivityNotFoundException and the web listing is opened instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
        return Unit
    }
}

/**
 * These subclasses differ only in the package name passed up; all behaviour is in
 * StoreLinkAction.invoke.
 */
class SamsungAdClickListener(activity: ActivityConnectDevices) : StoreLinkAction(activity, "com.mirotor.remotesamsungtv")
class LgAdClickListener(activity: ActivityConnectDevices) : StoreLinkAction(activity, "com.mirotor.remotelgtv")
class ChromecastAdClickListener(activity: ActivityConnectDevices) : StoreLinkAction(activity, "com.mirotor.remoteandroidtv")
class AndroidAdClickListener(activity: ActivityConnectDevices) : StoreLinkAction(activity, "com.mirotor.androidtvremote")
class FireAdClickListener(activity: ActivityConnectDevices) : StoreLinkAction(activity, "com.mirotor.remotefiretv")
