// rl7: a Dagger provider type under an obfuscated name.
package unnamed;

public interface rl7 extends em7 {
}
