package unnamed

/** A screen's one action, run by a click routed through ClickRouter. */
fun interface ScreenActionHandler {
    fun performAction()
}
