package unnamed;

// Stand-in for the legacy serializer singleton that CryptoUtil holds.
public final class LegacySerializer {
}
