// rz4: a Dagger provider type under an obfuscated name.
package unnamed;

public interface rz4 extends em7 {
}
