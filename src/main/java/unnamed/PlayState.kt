package unnamed

/** State of the cast player (CastMediaPlayer.state), as its listeners receive it. */
enum class PlayState { STOP, LOADING, PLAYING, ERROR }
