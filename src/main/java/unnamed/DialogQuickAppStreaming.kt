/*
 * Shows a dialog with a vertical list of quick-launch apps, backed by whatever adapter was
 * assigned beforehand.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirotor.remoterokutv.R

/** The dialog that lists the streaming apps to open on the TV. */
class DialogQuickAppStreaming(context: Context) : Dialog(context, R.style.MyAlertDialogTheme2) {
    /**
     * Must be set before the dialog is first shown, because onCreate reads it once; a later
     * assignment never reaches the list.
     */
    var adapter: QuickStreamingAppsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quick_app_streaming)
        findViewById<RecyclerView>(R.id.rv_quick_apps).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply a plain adapter would refer to the
            // RecyclerView's own property.
            adapter = this@DialogQuickAppStreaming.adapter
        }
    }
}
