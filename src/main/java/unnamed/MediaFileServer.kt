package unnamed

import android.os.Environment
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream

/** The phone's file server: the TV fetches a photo or video by its path under the shared storage (or its full path). */
class MediaFileServer(host: String?, port: Int) : NanoHTTPD(host, port) {
    override fun serve(session: IHTTPSession): Response {
        val file = File(Environment.getExternalStorageDirectory(), session.uri).takeIf { it.isFile } ?: File(session.uri)
        if (!file.isFile) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val mime = getMimeTypeForFile(file.name)
        // "Range: bytes=a-" or "bytes=a-b", as players send it to seek
        val range = Regex("bytes=(\\d+)-(\\d*)").find(session.headers["range"].orEmpty())
        if (range == null) return newFixedLengthResponse(Response.Status.OK, mime, FileInputStream(file), file.length())
            .apply { addHeader("Accept-Ranges", "bytes") }
        val start = range.groupValues[1].toLong()
        val end = range.groupValues[2].toLongOrNull()?.coerceAtMost(file.length() - 1) ?: (file.length() - 1)
        if (start > end) return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "")
        val input = FileInputStream(file).apply { skip(start) }
        return newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, input, end - start + 1).apply {
            addHeader("Accept-Ranges", "bytes")
            addHeader("Content-Range", "bytes $start-$end/${file.length()}")
        }
    }

    companion object {
        /** The setting (a system property) that binds the server to another address than the phone's: 127.0.0.1 in tests. */
        const val HOST_PROPERTY = "remotetv.fileserver.host"
        private var server: MediaFileServer? = null

        /** Starts the server once on [host] (or the setting's address), on a free port; gives its "http://host:port". */
        @JvmStatic
        @Synchronized
        fun start(host: String): String {
            val address = System.getProperty(HOST_PROPERTY) ?: host
            val running = server?.takeIf { it.isAlive && it.hostname == address }
                ?: MediaFileServer(address, 0).also { server?.stop(); it.start(); server = it }
            return "http://$address:${running.listeningPort}"
        }
    }
}
