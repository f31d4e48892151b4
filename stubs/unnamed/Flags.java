// WhisperLink's bit-flag test (missing piece): the access level, security and service flags are bits of an int.
package unnamed;

public final class Flags {
    public static boolean matches(int flags, int flag) { return (flags & flag) != 0; }
}
