/*
 * Runs one settings-apply task against a test connection that writes to an in-memory buffer. It
 * then checks the merged peer settings, the stream windows, the acknowledgement written and the
 * listener call. A closed writer shows that a failed acknowledgement is recorded on the
 * connection.
 */
package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.internal.http2.Settings
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ApplySettingsTest {
    private val sink = Buffer()
    private val told = CountDownLatch(1)
    private var toldSettings: Settings? = null
    /**
     * The listener keeps the settings it is told about and releases the latch that the test waits
     * on.
     */
    private val connection = Connection("h2", sink) { _, settings -> toldSettings = settings; told.countDown() }

    private fun applyWindowSize(size: Int) =
        ApplySettings("apply", connection.Reader(), Settings().set(Settings.INITIAL_WINDOW_SIZE, size)).runOnce()

    @Test
    fun mergesAcknowledgesAndGrowsTheStreamWindows() {
        // Set before applying, so the check afterwards shows that new settings are merged in
        // rather than replacing the old ones.
        connection.peerSettings.set(Settings.MAX_CONCURRENT_STREAMS, 7)
        val stream = Stream(65535L)
        connection.streams[1] = stream
        assertEquals(-1L, applyWindowSize(1048576))
        assertEquals(7, connection.peerSettings.getMaxConcurrentStreams())
        // The stream's window grows by the change in initial window size: 65535 + (1048576 -
        // 65535) = 1048576.
        assertEquals(1048576L, stream.writeWindow)
        assertEquals("000000040100000000", sink.readByteString().hex()) // the SETTINGS ack frame
        assertTrue(told.await(5, TimeUnit.SECONDS))
        assertSame(connection.peerSettings, toldSettings)
    }

    @Test
    fun aFailedAckFailsTheConnection() {
        // Closing the writer first makes writing the acknowledgement fail.
        connection.writer.close()
        applyWindowSize(1000)
        assertNotNull(connection.failure)
    }
}
