// WhisperLink's thread-name helper (missing piece).
package unnamed;

public final class ThreadNames {
    public static String concat(String prefix, String name) { return prefix + name; }
}
