// r95: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

public record r95(cm7 set) {
}
