package unnamed

/** Formats a time in ms as m:ss, or h:mm:ss from an hour on. */
object TimeFormatter {
    fun format(ms: Long): String {
        val s = ms.coerceAtLeast(0) / 1000
        return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
    }
}
