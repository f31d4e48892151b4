package unnamed

/** Sends the volume-up key from the remote screen. */
class VolumeUpAction(private val screen: RemoteControlFragment) : () -> Unit {
    override fun invoke() = screen.executeKeyAction(KeyActionConstants.VOLUME_UP)
}
