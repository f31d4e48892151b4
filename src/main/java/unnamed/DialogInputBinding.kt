/*
 * Looks up the input dialog's title, text field, OK and cancel views once from the inflated root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mirotor.remoterokutv.R

/** Views of dialog_input: a title, a text field, OK and cancel. */
class DialogInputBinding(val root: View) {
    val titleDialog: TextView = root.findViewById(R.id.tv_title_dialog)
    val etName: EditText = root.findViewById(R.id.et_name)
    val btnOk: Button = root.findViewById(R.id.btn_ok)
    val btnCancel: View = root.findViewById(R.id.btn_cancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogInputBinding(inflater.inflate(R.layout.dialog_input, parent, attach))
    }
}
