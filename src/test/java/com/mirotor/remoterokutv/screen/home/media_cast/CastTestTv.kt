package com.mirotor.remoterokutv.screen.home.media_cast

import android.os.Looper
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.RokuService
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.standin.StandInTv
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import unnamed.CastMediaPlayer
import unnamed.MediaFileServer

/** The stand-in TV on loopback, as the cast player's device, and the phone's file server on loopback. */
fun castToStandInTv(): StandInTv {
    CastMediaPlayer.instance = null
    val tv = StandInTv().start()
    val description = ServiceDescription().apply { ipAddress = "127.0.0.1"; port = tv.port() }
    CastMediaPlayer.getInstance().device = ConnectableDevice(description).apply { addService(RokuService(description)) }
    System.setProperty(MediaFileServer.HOST_PROPERTY, "127.0.0.1")
    return tv
}

/** Runs the main looper until [done], for up to 30 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
