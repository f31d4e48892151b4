/*
 * Shows each MediaData as a row with its title and a Glide thumbnail read from its path, selected
 * when it is current. A tap passes the item bound to the row to the listener, and Diff lets
 * submitList rebind only the rows that changed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirotor.remoterokutv.R
import java.io.File

/** The list of photos or videos: thumbnail and name, the current one selected. */
class MediaAdapter(val listener: MediaItemListener) : ListAdapter<MediaData, MediaAdapter.Holder>(Diff) {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        /**
         * This is set on every bind, because a recycled holder keeps the last item's selected
         * state.
         */
        holder.itemView.isSelected = item.isCurrent
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.title
        Glide.with(holder.itemView).load(File(item.path)).into(holder.itemView.findViewById<ImageView>(R.id.imgThumb))
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }

    object Diff : DiffUtil.ItemCallback<MediaData>() {
        /**
         * The same path means the same row, and a change to any field, isCurrent included, rebinds
         * it. Moving the current mark therefore redraws just the old and the new row.
         */
        override fun areItemsTheSame(a: MediaData, b: MediaData) = a.path == b.path
        override fun areContentsTheSame(a: MediaData, b: MediaData) = a == b
    }
}
