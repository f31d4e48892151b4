package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.service.RokuService
import com.mirotor.remoterokutv.R

/** The TV's apps, icon and name each; a tap hands the app to [listener]. */
class AppsAdapter(private val listener: AppsAdapterListener) : RecyclerView.Adapter<AppsAdapter.Holder>() {
    /** One app of the TV: its id, name, and the icon the TV gave (null when it gave none). */
    class Item(val id: String, val name: String, val icon: Bitmap?)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
    }

    /** The TV service the list came from; null before the first load. */
    var service: RokuService? = null

    var apps: List<Item> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.name.text = app.name
        if (app.icon != null) holder.icon.setImageBitmap(app.icon) else holder.icon.setImageResource(R.drawable.ic_app_placeholder)
        holder.itemView.setSafeClickListener { listener.onAppClick(app) }
    }
}

/** Launches the tapped app on the connected TV. */
class AppsAdapterListener(private val fragment: AppsFragment) {
    fun onAppClick(app: AppsAdapter.Item) {
        AppsFragment.rokuService(fragment.requireContext())?.launchApp(app.id, null)
    }
}
