// rz4: a Dagger provider type (obfuscated name).
package unnamed;

public interface rz4 extends javax.inject.Provider<Object> {
}
