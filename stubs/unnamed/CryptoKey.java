package unnamed;

// Stand-in for Tink's Key: what the key types are.
public abstract class CryptoKey {
}
