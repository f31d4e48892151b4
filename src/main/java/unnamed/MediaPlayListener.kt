package unnamed

/** Listener of CastMediaPlayer: state, photo shown, duration and position (ms), playing or paused. */
interface MediaPlayListener {
    fun onStateChanged(status: PlayState) {}
    fun onImageLoaded() {}
    fun onDurationChanged(value: Long?) {}
    fun onPositionChanged(value: Long?) {}
    fun onPlayingChanged(isPlaying: Boolean) {}
}
