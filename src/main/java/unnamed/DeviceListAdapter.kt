/*
 * Shows the scanned TVs through a ListAdapter, which diffs each submitted list with Diff off the
 * main thread. Each row shows the device's name and, on its second line, either the connected
 * label or the IP address. A row tap passes that row's ConnectRequest to listener, and its power
 * button passes it to powerListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mirotor.remoterokutv.R

/** The found TVs; the connected one is marked, a tap connects, the power button presses Power. */
class DeviceListAdapter(
    val connectedDeviceId: String?,
    val listener: (ConnectRequest) -> Unit,
    val powerListener: (ConnectRequest) -> Unit,
) : ListAdapter<ConnectRequest, DeviceListAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.device_name)
        val info: TextView = view.findViewById(R.id.device_info)
        val power: View = view.findViewById(R.id.btn_power)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val request = getItem(position)
        val device = request.device
        // Falls back to the model name when there is no friendly name; a null device leaves the
        // text empty.
        holder.name.text = device?.friendlyName ?: device?.modelName
        // connectedDeviceId is fixed at construction, so moving the label needs a new adapter. A
        // device with no id never counts as connected, even when connectedDeviceId is also null.
        holder.info.text = if (device?.id != null && device.id == connectedDeviceId) {
            holder.itemView.context.getString(R.string.connect_connected)
        } else {
            device?.ipAddress
        }
        // Listeners are set again on every bind, so a recycled holder reports its current request
        // rather than an earlier one.
        holder.itemView.setOnClickListener { listener(request) }
        holder.power.setOnClickListener { powerListener(request) }
    }

    object Diff : DiffUtil.ItemCallback<ConnectRequest>() {
        /**
         * Both ids must match, so the same device id under two service ids counts as two separate
         * rows.
         */
        override fun areItemsTheSame(old: ConnectRequest, new: ConnectRequest) =
            old.device?.id == new.device?.id && old.device?.serviceId == new.device?.serviceId

        /**
         * Only name and address are compared; a change in model name alone does not rebind the
         * row.
         */
        override fun areContentsTheSame(old: ConnectRequest, new: ConnectRequest) =
            old.device?.friendlyName == new.device?.friendlyName && old.device?.ipAddress == new.device?.ipAddress
    }
}
