// g65: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

import dagger.internal.Provider;

public record g65(h55 base, e55 shared, Provider<?> device, Provider<?> session, javax.inject.Provider<?> extra, p75 composite, Provider<?> dispatcher, r95 settings, Provider<?> config) {
}
