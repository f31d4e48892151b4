// Missing pieces: WhisperLink's bit-flag test (the access level, security and service flags are bits of an int) and the ads client-string flag key.
package unnamed;

public final class Flags {
    public static final AdFlag CLIENT_STRING = new AdFlag("client_string", null);

    public static boolean matches(int flags, int flag) { return (flags & flag) != 0; }
}
