// sx4: stand-in module of an unnamed library (obfuscated name).
package unnamed;

import javax.inject.Provider;

public final class sx4 {
    public Provider<?> d;
}
