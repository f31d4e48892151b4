// p75: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

import javax.inject.Provider;

public record p75(e55 shared, f55 secondary, Provider<?> first, g55 auxiliary, Provider<?> second) {
}
