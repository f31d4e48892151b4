package unnamed;

// Stand-in for Tink's key variants: which prefix a key's outputs carry.
public enum HmacVariant {
    TINK,
    CRUNCHY,
    LEGACY,
    NO_PREFIX
}
