package unnamed

/** Sends the mute key from the remote screen. */
class MuteAction(private val screen: RemoteControlFragment) : () -> Unit {
    override fun invoke() = screen.executeKeyAction(KeyActionConstants.MUTE)
}
