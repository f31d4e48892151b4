package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/** A touch on the browser home hides the soft keyboard; the touch goes on to the views below. */
class BrowserTouchListener(private val fragment: BrowserHomeFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            fragment.context?.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        return false
    }
}
