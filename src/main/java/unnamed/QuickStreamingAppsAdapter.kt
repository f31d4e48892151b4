/*
 * Builds a plain padded TextView row for each name and pairs it with the code at the same index in
 * codes. The owner sets currentApp and listener, and the rows read them at bind time and at click
 * time.
 */
package unnamed

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The quick-launch list: one row per app name; a tap hands on that app's code. The open app is bold. */
class QuickStreamingAppsAdapter(
    private val names: List<String>,
    private val codes: List<String>,
) : RecyclerView.Adapter<QuickStreamingAppsAdapter.Holder>() {
    /**
     * Rows read this only when they are bound, so setting it redraws nothing until the owner
     * notifies the adapter.
     */
    var currentApp: String? = null
    var listener: ((String?) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * This is 16 dp in pixels, truncated. At density 2.75 it gives 44 px.
         */
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = names[position]
        holder.text.setTypeface(null, if (codes[position] == currentApp) Typeface.BOLD else Typeface.NORMAL)
        // The position is read at click time, so a row that has moved still sends its current
        // code.
        holder.text.setOnClickListener { listener?.invoke(codes[holder.bindingAdapterPosition]) }
    }
}
