package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager

object NetworkUtils {
    /** Whether the active network is Wi-Fi. */
    @JvmStatic
    fun isWifiAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /** The phone's IPv4 address on the Wi-Fi network, dotted ("0.0.0.0" when it has none). */
    @JvmStatic
    fun getIpAddress(context: Context): String {
        @Suppress("DEPRECATION")
        val ip = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.ipAddress
        return (0 until 4).joinToString(".") { ((ip shr (8 * it)) and 0xff).toString() }
    }
}
