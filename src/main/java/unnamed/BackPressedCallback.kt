package unnamed

import androidx.activity.OnBackPressedCallback

/** The paywall swallows Back: it closes only through its close button. */
class BackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        AppLogger.log("paywall: back ignored")
    }
}
