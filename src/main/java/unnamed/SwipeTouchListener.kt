package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/** Turns a swipe on the touch pad into its direction, and a tap into CENTER. */
class SwipeTouchListener(private val callback: (TouchDirection) -> Unit) : View.OnTouchListener {
    private var startX = 0f
    private var startY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
            }
            MotionEvent.ACTION_UP -> {
                callback(directionOf(event.x - startX, event.y - startY, SWIPE_DP * view.resources.displayMetrics.density))
            }
        }
        return true
    }

    companion object {
        const val SWIPE_DP = 24

        /** A move shorter than slop both ways is a tap (CENTER); otherwise its longer axis decides. */
        fun directionOf(dx: Float, dy: Float, slop: Float): TouchDirection = when {
            abs(dx) < slop && abs(dy) < slop -> TouchDirection.CENTER
            abs(dx) > abs(dy) -> if (dx > 0) TouchDirection.RIGHT else TouchDirection.LEFT
            else -> if (dy > 0) TouchDirection.DOWN else TouchDirection.UP
        }
    }
}
