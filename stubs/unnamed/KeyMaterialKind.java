package unnamed;

// Stand-in for Tink's KeyMaterialType: what kind of secret a serialized key holds.
public enum KeyMaterialKind {
    SYMMETRIC
}
