/*
 * Dispatches one click to an action chosen by the integer kind given at construction, casting
 * target to the type that kind expects, so a mismatched pair throws ClassCastException on click.
 * Kind 0 clears a search bar, 1 starts a purchase, 2 closes a cast screen, 3 sends a volume-up
 * command, and any other value toggles vibration in settings.
 */
package unnamed

import android.view.View
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.home.MainActivity
import com.mirotor.remoterokutv.screen.home.media_cast.remote.ImageRemoteCastActivity
import com.mirotor.remoterokutv.screen.home.settings.SettingsActivity

class ActionClickListener(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val searchBar = target as SearchBar
                val editText = searchBar.editText
                // Clearing happens only when the bar has an edit text; otherwise the click does
                // nothing, and onCleared runs after the text is emptied.
                if (editText != null) {
                    editText.text?.clear()
                    searchBar.onCleared()
                }
            }
            1 -> (target as AdsActivity).launchPurchase(3)
            2 -> {
                target as ImageRemoteCastActivity
                target.finish()
            }
            3 -> {
                target as RemoteControlFragment
                target.vibrate()
                (target.activity as MainActivity).logFirebaseEvent("ctr_vol_up")
                target.runIfConnected(VolumeUpAction(target))
            }
            else -> {
                target as SettingsActivity
                // The switch's current state decides the direction: when checked, vibration is
                // turned off and -1 is stored under KEY_VIBRATION_MODE; otherwise 1 is stored. The
                // switch is then set to match, and it still flips if editor is null and nothing is
                // stored.
                if (target.binding().vibrationSwitch.isChecked) {
                    target.logEvent("settings_vibration_off")
                    AppPreferences.editor?.putInt(
                        "KEY_VIBRATION_MODE",
                        -1
                    )?.commit()
                    target.binding().vibrationSwitch.isChecked = false
                } else {
                    target.logEvent("settings_vibration_on")
                    AppPreferences.editor?.putInt(
                        "KEY_VIBRATION_MODE",
                        1
                    )?.commit()
                    target.binding().vibrationSwitch.isChecked = true
                }
            }
        }
    }
}
