// g55: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

public record g55(xe0 module) {
}
