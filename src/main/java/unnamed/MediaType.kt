package unnamed

/** What is cast: a web page's media, the phone's images or its videos (an extra of the cast screens; enums are Serializable). */
enum class MediaType { WEB, IMAGE, VIDEO }
