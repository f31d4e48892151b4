// lq4: stand-in type of an unnamed library (obfuscated name); no member is called on it.
package unnamed;

public interface lq4 {
}
