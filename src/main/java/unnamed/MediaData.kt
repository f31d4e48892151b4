package unnamed

import java.io.Serializable

/** A photo or video on the phone (or a web video) that the cast screens list and the player casts. */
data class MediaData(
    @JvmField val title: String?,
    @JvmField val path: String,
    @JvmField val type: MediaType,
    @JvmField val duration: Long = 0,
    @JvmField val isCurrent: Boolean = false,
) : Serializable
