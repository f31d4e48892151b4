package unnamed;

/** Starts a log message from five parts. */
public final class Concat {
    public static StringBuilder builder(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
