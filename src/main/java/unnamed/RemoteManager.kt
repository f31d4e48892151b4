/*
 * Finds Roku TVs on the network with the Connect SDK's DiscoveryManager, keeps them in a list
 * sorted by name, and tells a ManagerListener about each change as one ConnectRequest per non-DIAL
 * service. Discovery callbacks feed updateDeviceList and onDeviceRemoved, and both end in
 * refreshDeviceList, which also connects to the saved TV while reconnect has left its id in
 * pendingId. connectDevice starts a connection and registers this object for the result.
 * onDeviceReady then stores the device in connectedDevice and CastMediaPlayer and writes a JSON
 * record to preferences, which savedDevice reads back. getInstance must be called first, since
 * only it creates and configures the DiscoveryManager.
 */
package unnamed

import android.content.Context
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.command.ServiceCommandError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RemoteManager : DiscoveryManagerListener, ConnectableDeviceListener {
    /**
     * Set only by getInstance, which registers RokuService with SSDP discovery on it.
     */
    var discoveryManager: DiscoveryManager? = null
    var listener: ManagerListener? = null
    @JvmField
    var connectedDevice: ConnectableDevice? = null
    /** The saved TV's id that reconnect waits for; it is connected as soon as discovery lists it. */
    var pendingId: String? = null
    /**
     * Time in milliseconds of the last updateDeviceList call; onDeviceUpdated and onDeviceRemoved
     * compare against it to drop bursts of events.
     */
    var lastUpdateTime = 0L

    /**
     * Callbacks that receive the listed or removed entries, a device that finished connecting, or
     * a connection error message.
     */
    interface ManagerListener {
        fun onDevicesListed(listRokuDevices: ArrayList<ConnectRequest>)
        fun onDevicesRemoved(listRokuDevices: ArrayList<ConnectRequest>)
        fun onDeviceReady(connectableDevice: ConnectableDevice)
        fun onConnectionError(connectableDevice: ConnectableDevice?, error: String?)
    }

    var spareDevices = ArrayList<ConnectableDevice>()
    /**
     * Raw discovered devices in name order; getListRokuDevices expands them into entries for the
     * listener.
     */
    var devices = ArrayList<ConnectableDevice>()

    // Keeps the list sorted by name; a device at a known address replaces the saved one.
    fun updateDeviceList(device: ConnectableDevice?) {
        AppLogger.log("xxx updateListDevice device $devices")
        // Stamped before any early return, so even an update that changes nothing restarts the
        // throttle windows.
        lastUpdateTime = System.currentTimeMillis()
        // Stays -1 when no stored name sorts after the new one, so the device is appended at the
        // end.
        var index = -1
        for (i in 0 until devices.size) {
            val storedDevice = devices[i]
            val newName = device?.friendlyName ?: device?.modelName
            val storedName = storedDevice.friendlyName ?: storedDevice.modelName
            // An empty name on either side ends the whole update without notifying the listener;
            // with an empty list the loop never runs, so a nameless device is still appended.
            if (newName.isNullOrEmpty()) {
                return
            }
            if (storedName.isNullOrEmpty()) {
                return
            }

            // A non-DIAL device at an already listed IP takes over that slot, keeping the order; a
            // DIAL one falls through to the name comparison and is inserted as a separate entry.
            if (storedDevice.ipAddress == device?.ipAddress) {
                if (device?.serviceId != "DIAL") {
                    devices.remove(storedDevice)
                    if (device != null) {
                        devices.add(i, device)
                    }
                    refreshDeviceList()
                    return
                }
            }

            // Case-insensitive: with stored "Bedroom" and "Living Room", a new "Kitchen" compares
            // above the first and below the second, so it goes in at index 1.
            val compare = newName?.compareTo(storedName, true)?: 0
            if (compare < 0) {
                index = i
                if (device != null) {
                    devices.add(i, device)
                }
                break
            }
        }

        if (index == -1 && device != null) {
            devices.add(device)
        }

        AppLogger.log("xxx updateListDevice listDevices $devices")
        refreshDeviceList()
    }

    fun refreshDeviceList() {
        val listRokuDevices = getListRokuDevices(devices)
        // pendingId is cleared before connecting, so one reconnect call triggers at most one
        // connection attempt even when later refreshes list the same id.
        listRokuDevices.firstOrNull { pendingId != null && it.device?.id == pendingId }?.let { pendingId = null; connectDevice(it) }
        listener?.onDevicesListed(listRokuDevices)
    }

    private fun getListRokuDevices(listDevices: ArrayList<ConnectableDevice>): ArrayList<ConnectRequest> {
        // Each device becomes one entry per non-DIAL service, each wrapped in a new
        // ConnectableDevice that holds only that service; a TV offering Roku and DIAL yields one
        // entry.
        val listRokuDevices = listDevices
            .map { device ->
                device.services
                    .filter { it.serviceDescription.serviceID != "DIAL" }
            }
            .flatten()
            .map { service ->
                ConnectableDevice(service.serviceDescription).apply {
                    addService(service)
                }
            }
            .map {
                ConnectRequest(it)
            }

        AppLogger.log("xxx convertDeviceFromService listToShow $listRokuDevices")
        return listRokuDevices as ArrayList<ConnectRequest>
    }

    fun connectDevice(deviceConnect: ConnectRequest) {
        AppLogger.log("connect " + deviceConnect.device?.friendlyName + ", " + deviceConnect.device?.friendlyName)
        // The outcome arrives through this object's onDeviceReady or onConnectionFailed.
        deviceConnect.device?.connect()
        deviceConnect.device?.addListener(this)
    }

    fun disconnectDevice() {
        AppLogger.log("disconnect")
        // Does nothing unless a connected device exists; otherwise it also clears the cast
        // player's device and connectedDevice.
        if (connectedDevice?.isConnected == true) {
            connectedDevice?.disconnect()
            CastMediaPlayer.Companion.getInstance().device = null
            connectedDevice = null
        }
    }

    /** The TV saved under KEY_LAST_CONNECTED_DEVICE, or null when none is. */
    val savedDevice: DeviceRecord?
        get() = AppPreferences.preferences?.getString("KEY_LAST_CONNECTED_DEVICE", null)?.let {
            // Keys missing from the stored JSON read as empty strings and a zero time.
            val json = JSONObject(it)
            DeviceRecord(json.optString("id"), json.optString("serviceId"), json.optString("name"), json.optString("ip"),
                json.optString("mac"), json.optString("token"), json.optLong("lastConnectedTime"))
        }

    /** Connects again to the saved TV: scans, and connects to it once it is found. False when no TV is saved. */
    fun reconnect(): Boolean {
        // The Elvis return leaves pendingId and discovery untouched when no record is saved.
        pendingId = savedDevice?.id ?: return false
        discoveryManager?.addListener(this)
        discoveryManager?.start()
        return true
    }

    fun getConnectionStatus(): Boolean? {
        AppLogger.log( "getConnectionStatus: " +connectedDevice?.isConnected)
        return connectedDevice?.isConnected
    }

    override fun onDeviceReady(device: ConnectableDevice?) {
        AppLogger.log( "onDeviceReady")
        AppLogger.log( "onDeviceReady " + device?.serviceDescription)
        AppLogger.log( "device services " + device?.services)
        // The ready device becomes the shared connection for both this manager and the cast player
        // before the listener is told.
        connectedDevice = device
        CastMediaPlayer.Companion.getInstance().device = device
        val services = device?.services
        if (services != null) {
            for (service in services) {
                AppLogger.log( "service: $service")
            }
        }
        AppLogger.log( "onDeviceReady " + device?.serviceDescription?.serviceID)
        val lastDevice = DeviceRecord(
                device?.id?:"",
                device?.serviceDescription?.serviceID?:"",
                device?.friendlyName?:"",
                device?.ipAddress?:"",
                device?.macAddress?:"",
                (device?.serviceDescription?.token?:""),
                System.currentTimeMillis()
            )
        AppLogger.log( "lastDevice: ${lastDevice.id}, ${lastDevice.serviceId}, ${lastDevice.name}, ${lastDevice.ip}")
        val lastConnectedDeviceString = JSONObject()
        lastConnectedDeviceString.put("id", lastDevice.id)
        lastConnectedDeviceString.put("serviceId", lastDevice.serviceId)
        lastConnectedDeviceString.put("name", lastDevice.name)
        lastConnectedDeviceString.put("ip", lastDevice.ip)
        lastConnectedDeviceString.put("mac", lastDevice.mac)
        lastConnectedDeviceString.put("token", lastDevice.token)
        lastConnectedDeviceString.put("lastConnectedTime", lastDevice.lastConnectedTime)
        val jsonString = lastConnectedDeviceString.toString()

        // commit writes synchronously, so savedDevice sees this record as soon as the call
        // returns.
        AppPreferences.editor?.putString("KEY_LAST_CONNECTED_DEVICE", jsonString)?.commit()
        listener?.onDeviceReady(device!!)
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        AppLogger.log( "onConnectionFailed: " + error?.message)
        listener?.onConnectionError(device,  error?.message)
    }

    override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
        AppLogger.log( "onPairingRequired")
    }

    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        AppLogger.log( "xxx onDeviceAdded")
        // Every added device is listed; updated events within 1000 ms and removed events within
        // 500 ms of the last list update are dropped.
        updateDeviceList(device)
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        AppLogger.log("onDeviceUpdated $device")
        // Only updateDeviceList moves lastUpdateTime, so a removal-driven refresh does not open a
        // new window here.
        if (System.currentTimeMillis() - lastUpdateTime > 1000) {
            updateDeviceList(device)
        }
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        AppLogger.log("onDeviceRemoved $device")
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            // Removal uses the list's equality check; the listener is refreshed even when nothing
            // was removed.
            devices.remove(device)
            refreshDeviceList()
        }
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        AppLogger.log( "onDiscoveryFailed $connectedDevice")
    }

    override fun onCapabilityUpdated(connectableDevice: ConnectableDevice?, added: List<String>?, removed: List<String>?) {
        AppLogger.log( "onCapabilityUpdated")
    }

    override fun onDeviceDisconnected(connectableDevice: ConnectableDevice?) {
        AppLogger.log( "onDeviceDisconnected")
    }

    fun stopSearch() {
        AppLogger.debug("stopSearchDevice")
        // Runs on a background dispatcher, so discovery may still be running when stopSearch
        // returns; the listener is removed only after stop.
        CoroutineScope(Dispatchers.Default).launch {
            discoveryManager?.stop()
            discoveryManager?.removeListener(this@RemoteManager)
        }
    }

    companion object {
        private lateinit var instance: RemoteManager
        @Synchronized
        fun getInstance(ctx: Context): RemoteManager {
            synchronized(RemoteManager::class) {
                if (!::instance.isInitialized) {
                    val manager = RemoteManager()
                    DiscoveryManager.init(ctx)
                    manager.discoveryManager = DiscoveryManager.getInstance()
                    manager.discoveryManager?.registerDeviceService(
                            RokuService::class.java,
                            SSDPDiscoveryProvider::class.java,
                    )
                    instance = manager
                }
            }
            return instance
        }
    }
}
