package com.mirotor.remoterokutv.screen.home.media_cast

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.RokuService
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.standin.StandInTv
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
