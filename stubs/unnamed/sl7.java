// sl7: a Dagger provider type (obfuscated name).
package unnamed;

public interface sl7 extends javax.inject.Provider<Object> {
}
