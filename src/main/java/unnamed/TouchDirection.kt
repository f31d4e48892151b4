package unnamed

/** A move of the direction pad or touch pad. The order matters: RokuRemoteHandler sends by ordinal. */
enum class TouchDirection { UP, DOWN, RIGHT, LEFT, CENTER }
