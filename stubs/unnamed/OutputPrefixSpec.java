package unnamed;

// Stand-in for the output prefix setting that AeadKeyTemplates names; DEFAULT is the only one asked for.
public final class OutputPrefixSpec {
    public static final OutputPrefixSpec DEFAULT = new OutputPrefixSpec();
}
