package unnamed

import androidx.activity.OnBackPressedCallback

/**
 * Keeps back on the home screen: the press is logged and not passed on, so the remote
 * fragment is not popped off the back stack.
 */
class MainBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        AppLogger.log("MainBackPressedCallback: back ignored")
    }
}
