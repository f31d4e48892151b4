// sl7: a Dagger provider type under an obfuscated name.
package unnamed;

public interface sl7 extends em7 {
}
