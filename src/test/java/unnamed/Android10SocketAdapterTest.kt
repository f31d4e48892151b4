/*
 * Checks that the adapter reports itself unsupported on a plain JVM and refuses a JDK SSL socket:
 * it gives no match, no selected protocol, and a failure when configuring TLS extensions.
 */
package unnamed

import java.io.IOException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class Android10SocketAdapterTest {
    @Test
    fun aSocketThatIsNotTheAndroidPlatformsIsRefused() {
        val socket = SSLContext.getDefault().socketFactory.createSocket() as SSLSocket
        val adapter = Android10SocketAdapter()
        assertFalse(adapter.isSupported())
        assertFalse(adapter.matchesSocket(socket))
        assertNull(adapter.getSelectedProtocol(socket))
        // Configuring fails with an IOException whose cause is an IllegalArgumentException.
        val failure = runCatching { adapter.configureTlsExtensions(socket, null, listOf(Protocol.HTTP_2)) }.exceptionOrNull()
        assertTrue(failure is IOException && failure.cause is IllegalArgumentException)
    }
}
