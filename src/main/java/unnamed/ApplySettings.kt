/*
 * Applies a SETTINGS frame received from the HTTP/2 peer as a one-shot task. It merges the frame
 * into the connection's peer settings, schedules the onSettings callback and acknowledges the
 * frame through the writer. It then shifts each open stream's send window by the change in initial
 * window size. Returning -1 keeps the task queue from running it again.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.internal.concurrent.Task
import okhttp3.internal.http2.Settings

class ApplySettings(
    name: String,
    val reader: Connection.Reader,
    val settings: Settings
) : Task(name, true) {

    /**
     * Always false, so the merge branch below always runs.
     */
    val clearPrevious: Boolean = false

    override fun runOnce(): Long {
        var newSettings = this.settings

        var adjustment: Long = 0
        val result = Ref.ObjectRef<Settings>()
        val connection = reader.outer
        var streams: Array<Stream>? = null
        // The writer lock is taken before the connection lock and held through the
        // acknowledgement, so no other frame is written between storing the new settings and
        // acking them.
        synchronized(connection.writer) {
            synchronized(connection) {
                val previous = connection.peerSettings
                // Merge the received values over the previous settings.
                if (!clearPrevious) {
                    val merged = Settings()
                    merged.merge(previous)
                    merged.merge(newSettings)
                    newSettings = merged
                }
                result.element = newSettings
                // Example: a previous initial window of 65535 and a new one of 1048576 give an
                // adjustment of 983041 for every stream; a smaller new value gives a negative
                // adjustment.
                adjustment = newSettings.initialWindowSize.toLong() - previous.initialWindowSize
                // Streams are copied into an array under the lock so that their windows can be
                // updated after the lock is released.
                streams = if (adjustment == 0L || connection.streams.isEmpty()) {
                    null
                } else {
                    connection.streams.values.toTypedArray()
                }
                connection.peerSettings = result.element
                connection.taskQueue.schedule(
                    OnSettingsTask("${connection.connectionName} onSettings", connection, result),
                    0L
                )
            }

            try {
                connection.writer.applyAndAckSettings(result.element)
            } catch (e: IOException) {
                connection.failConnection(e)
            }
        }
        // Apply the change to every open stream and wake the threads waiting on it.
        streams?.forEach {
            synchronized(it) {
                it.writeWindow += adjustment
                // Only a growing window can free space for writers waiting on the stream, so
                // notifyAll is skipped otherwise.
                if (adjustment > 0L) {
                    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    (it as Object).notifyAll()
                }
            }
        }
        return -1L
    }
}
