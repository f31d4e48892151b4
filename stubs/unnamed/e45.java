// e45: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

public record e45(g63 component) {
}
