// Replacement for OkHttp's HTTP/2 connection pieces that ApplySettings names (internal in OkHttp): the connection, its streams and its tasks, on OkHttp's own writer and task queue.
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.http2.Http2Writer
import okhttp3.internal.http2.Settings
import okio.BufferedSink

class Connection(val connectionName: String, sink: BufferedSink, val onSettings: (Connection, Settings) -> Unit) {
    val writer = Http2Writer(sink, true)
    var peerSettings = Settings()
    val streams = mutableMapOf<Int, Stream>()
    val taskQueue = TaskRunner.INSTANCE.newQueue()
    var failure: IOException? = null

    fun failConnection(e: IOException) {
        failure = e
        writer.close()
    }

    inner class Reader {
        val outer: Connection get() = this@Connection
    }
}

class Stream(var writeWindow: Long)

class OnSettingsTask(name: String, val connection: Connection, val settings: Ref.ObjectRef<Settings>) : Task(name, true) {
    override fun runOnce(): Long {
        connection.onSettings(connection, settings.element)
        return -1L
    }
}
