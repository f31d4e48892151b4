// em7: Dagger's Provider under an obfuscated name.
package unnamed;

public interface em7 {
    Object b();
}
