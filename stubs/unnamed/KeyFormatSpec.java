package unnamed;

// Stand-in for the key format setting that AeadKeyTemplates names; DEFAULT is the only one asked for.
public final class KeyFormatSpec {
    public static final KeyFormatSpec DEFAULT = new KeyFormatSpec();
}
