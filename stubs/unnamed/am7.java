// am7: a Dagger provider type under an obfuscated name.
package unnamed;

public interface am7 extends em7 {
}
