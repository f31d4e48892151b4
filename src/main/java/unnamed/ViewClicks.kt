package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.reflect.KClass

/** A second click within this many ms of the last one that ran is ignored. */
const val SAFE_CLICK_INTERVAL = 500L

/** Runs [action] on a click, ignoring clicks that come within [SAFE_CLICK_INTERVAL] of the last one that ran. */
fun View.setSafeClickListener(action: () -> Any?) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= SAFE_CLICK_INTERVAL) {
            lastClick = now
            action()
        }
    }
}

fun View.setOnSafeClickListener(action: () -> Any?) = setSafeClickListener(action)

fun View.bindClick(action: () -> Any?) = setSafeClickListener(action)

/** Runs [action] on a click, and while the view is held, every [interval] ms once the long-press timeout has passed. */
fun View.setRepeatClickListener(interval: Long, action: () -> Unit) {
    var repeated = false
    val repeat = object : Runnable {
        override fun run() {
            repeated = true
            action()
            postDelayed(this, interval)
        }
    }
    setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                repeated = false
                postDelayed(repeat, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> removeCallbacks(repeat)
        }
        false
    }
    setOnClickListener {
        if (!repeated) action()
        repeated = false
    }
}

/** Starts the activity [activity], with [bundle] as its extras. */
fun Activity.launchActivity(activity: KClass<out Activity>, bundle: Bundle? = null) {
    startActivity(Intent(this, activity.java).apply { bundle?.let { putExtras(it) } })
}
