package unnamed

import android.view.View
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices

/** Kind 2: the connect screen's back button. Kind 4: the Settings vibration row, toggled by ActionClickListener. */
class ClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> (target as ActivityConnectDevices).finish()
            else -> ActionClickListener(kind, target).onClick(view)
        }
    }
}
