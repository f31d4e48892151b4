/*
 * Looks up the alarm-permission dialog's cancel and confirm buttons by id in bind and hands the
 * root to BindingBase.
 */
package unnamed

import android.view.View
import com.mirotor.remoterokutv.R

/** Binding of dialog_permission_alarm. */
class DialogPermissionAlarmBinding(root: View, val cancelButton: View, val confirmButton: View) : BindingBase(0, root, null) {
    companion object {
        @JvmStatic
        fun bind(root: View) =
            DialogPermissionAlarmBinding(root, root.findViewById(R.id.cancel_button), root.findViewById(R.id.confirm_button))
    }
}
