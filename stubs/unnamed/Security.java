// WhisperLink's security bits (missing piece), tested with Flags.matches.
package unnamed;

public interface Security {
    int ENCRYPTED = 1, BRIDGE = 4;
}
