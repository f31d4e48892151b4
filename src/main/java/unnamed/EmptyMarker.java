package unnamed;

/**
 * Class with no members; WhisperLinkPlatform's constructor creates and drops one.
 */
public final class EmptyMarker {}
