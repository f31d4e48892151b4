package unnamed

/**
 * Remote key codes. Each value is the key's case in RokuRemoteHandler.sendKey plus one.
 */
object KeyActionConstants {
    const val POWER = 1
    const val OK = 2
    const val OPEN_CHANNEL = 3
    const val BACK = 6
    const val VOLUME_UP = 8
    const val VOLUME_DOWN = 9
    const val MUTE = 10
    const val MENU = 33
    const val HOME = 34
    // The TV replays the last seconds with captions on this key.
    const val CAPTIONS = 36
    const val PLAY = 37
    const val BACKSPACE = 40
}
