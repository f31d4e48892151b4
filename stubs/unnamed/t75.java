// t75: stand-in type of an unnamed library (obfuscated name); no member is called on it.
package unnamed;

public interface t75 {
}
