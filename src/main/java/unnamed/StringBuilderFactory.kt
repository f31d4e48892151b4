package unnamed

object StringBuilderFactory {
    /** A StringBuilder that starts with [text]. */
    @JvmStatic
    fun create(text: String?): StringBuilder = StringBuilder().append(text)
}
