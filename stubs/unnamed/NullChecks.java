package unnamed;

// Stand-in for Guava's checkNotNull, with its argument before the message template.
public final class NullChecks {
    public static void checkNotNull(Object reference, Object arg, String template) {
        com.google.common.base.Preconditions.checkNotNull(reference, template, arg);
    }
}
