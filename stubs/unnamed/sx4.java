// sx4: stand-in module of an unnamed library (obfuscated name).
package unnamed;

public final class sx4 {
    public em7 d;
}
