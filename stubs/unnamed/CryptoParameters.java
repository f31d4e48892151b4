package unnamed;

// Stand-in for Tink's Parameters: what the parameters types are.
public abstract class CryptoParameters {
}
