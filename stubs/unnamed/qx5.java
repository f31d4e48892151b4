// qx5: a Dagger provider of a px5 (obfuscated name).
package unnamed;

public interface qx5 extends javax.inject.Provider<px5> {
}
