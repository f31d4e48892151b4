package unnamed

import com.connectsdk.device.ConnectableDevice

/** One entry of the connect screen's list: a device holding the single service it is reached by. */
class ConnectRequest(val device: ConnectableDevice?)
