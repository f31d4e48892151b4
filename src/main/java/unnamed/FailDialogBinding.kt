package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/** Views of dialog_connect_fail, looked up by ActivityConnectDevices. */
class FailDialogBinding(
    val root: LinearLayout,
    val agree: AppCompatButton,
    val failMsg: TextView,
    val icHelp: AppCompatButton,
)
