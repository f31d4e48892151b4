/*
 * Draws the pad as two concentric circles and reports one direction per finger lift. The lift
 * point, taken relative to the view's centre, goes to SwipeTouchListener.directionOf.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/** The round direction pad: a press on a side gives that direction, a press in the middle CENTER (OK). */
class DirectionPadView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var onDirectionChanged: ((TouchDirection) -> Unit)? = null
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3A3F58") }
    private val centre = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#6C63FF") }

    override fun onDraw(canvas: Canvas) {
        val r = min(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, r, ring)
        // The centre circle has a third of the outer radius, which fits the view's smaller side.
        canvas.drawCircle(width / 2f, height / 2f, r / 3, centre)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // The slop is a sixth of the smaller side, for example 60 for a 360-pixel pad.
            val slop = min(width, height) / 6f
            onDirectionChanged?.invoke(SwipeTouchListener.directionOf(event.x - width / 2f, event.y - height / 2f, slop))
        }
        // Returning true claims the gesture from ACTION_DOWN, so the later UP reaches this view.
        return true
    }
}
