// WhisperLink's access-level bits (missing piece), tested with Flags.matches.
package unnamed;

public interface AccessLevel {
    int LOCAL = 1, ACCOUNT = 2, CLOSE = 4, BRIDGE = 8;
}
