package unnamed

import android.content.Context
import android.os.Looper
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.RokuService
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.standin.StandInTv
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run until [condition] holds (30 s at most: a video conversion takes a while). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Connects the app's RemoteManager to [tv], as a tap on it in the connect screen ends. */
fun connectTo(context: Context, tv: StandInTv) {
    val description = ServiceDescription().apply { ipAddress = "127.0.0.1"; port = tv.port() }
    val device = ConnectableDevice(description).apply { addService(RokuService(description)) }
    device.connect()
    waitFor { device.isConnected }
    RemoteManager.getInstance(context).onDeviceReady(device)
}
