// p75: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

public record p75(e55 shared, f55 secondary, em7 first, g55 auxiliary, em7 second) {
}
