/*
 * Plugs Android 10+ platform TLS sockets into OkHttp's socket adapter scheme. It reports support
 * only on Android at SDK 29 or higher and claims only sockets that SSLSockets accepts. It reads
 * and writes the negotiated ALPN protocol through the socket's own API.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

@SuppressLint("NewApi")
class Android10SocketAdapter : SocketAdapter {
  override fun isSupported(): Boolean =
      Platform.isAndroid && Build.VERSION.SDK_INT >= 29

  override fun matchesSocket(sslSocket: SSLSocket): Boolean =
      SSLSockets.isSupportedSocket(sslSocket)

  @SuppressLint("NewApi")
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // A null or empty negotiated protocol both mean none was chosen, and both return null.
    return sslSocket.applicationProtocol.takeIf { it != null && it != "" }
  }

  @SuppressLint("NewApi")
  override fun configureTlsExtensions(
      sslSocket: SSLSocket,
      hostname: String?,
      protocols: List<Protocol>
  ) {
    try {
      SSLSockets.setUseSessionTickets(sslSocket, true)
      val sslParameters = sslSocket.sslParameters
      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
      sslSocket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
      // An IllegalArgumentException from the platform calls is rethrown as an IOException with the
      // original as its cause.
      throw IOException("Android internal error", e)
    }
  }
}
