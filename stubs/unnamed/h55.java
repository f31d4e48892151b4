// h55: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

public record h55(xe0 module) {
}
