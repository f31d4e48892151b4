package unnamed

/** A tap on an item of a MediaAdapter. */
fun interface MediaItemListener {
    fun onItemClick(item: MediaData)
}
