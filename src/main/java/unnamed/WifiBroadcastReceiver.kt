package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** On each broadcast it receives (connectivity changes), tells [onWifiChanged] whether Wi-Fi is now the active network. */
class WifiBroadcastReceiver(private val onWifiChanged: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        onWifiChanged(NetworkUtils.isWifiAvailable(context))
    }
}
