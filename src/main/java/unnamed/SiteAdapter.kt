/*
 * Lists the sites in currentList, followed by one extra add tile in the last position, and both
 * the item count and the view type depend on that position. A single editing flag, shared by every
 * site row, decides whether the rows show their edit and delete buttons.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mirotor.remoterokutv.R

/**
 * The saved sites, then an add tile. A tap on a site selects it; a long press vibrates and shows or hides every
 * site's edit and delete buttons.
 */
class SiteAdapter(
    private val onSelect: (BrowserEntity) -> Unit,
    private val onEdit: (BrowserEntity) -> Unit,
    private val onDelete: (BrowserEntity) -> Unit,
    private val onVibrate: () -> Unit,
    private val onAdd: () -> Unit,
) : ListAdapter<BrowserEntity, SiteAdapter.Holder>(Diff) {
    /**
     * submitList does not reset this flag; only a long press changes it.
     */
    var editing = false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    object Diff : DiffUtil.ItemCallback<BrowserEntity>() {
        override fun areItemsTheSame(old: BrowserEntity, new: BrowserEntity) = old.id == new.id
        override fun areContentsTheSame(old: BrowserEntity, new: BrowserEntity) = old == new
    }

    fun onAddClick() = onAdd()

    /**
     * The count is one more than the list, so an empty list still shows the add tile at position
     * 0.
     */
    override fun getItemCount() = currentList.size + 1

    /**
     * Separate view types keep add holders and site holders apart when they are recycled, so each
     * layout is only bound as its own kind.
     */
    override fun getItemViewType(position: Int) = if (position == currentList.size) ADD else SITE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(if (viewType == ADD) R.layout.item_site_add else R.layout.item_site, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        if (position == currentList.size) {
            view.setOnClickListener(NavigationClickListener(1, this))
            return
        }
        val site = getItem(position)
        view.findViewById<TextView>(R.id.site_name).text = site.title
        view.findViewById<TextView>(R.id.site_url).text = site.webUrl
        view.setOnClickListener { onSelect(site) }
        // Flips editing for all rows and rebinds every one of them. Returning true consumes the
        // press, so the click listener does not also fire.
        view.setOnLongClickListener {
            onVibrate()
            editing = !editing
            notifyDataSetChanged()
            true
        }
        // Visibility is set on every bind, because a recycled holder keeps the last site's
        // visibility.
        view.findViewById<View>(R.id.btn_edit).apply { isVisible = editing; setOnClickListener { onEdit(site) } }
        view.findViewById<View>(R.id.btn_delete).apply { isVisible = editing; setOnClickListener { onDelete(site) } }
    }

    companion object {
        const val SITE = 0
        const val ADD = 1
    }
}
