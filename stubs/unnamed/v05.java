// v05: stand-in provider of an unnamed library's dispatcher (obfuscated name).
package unnamed;

import dagger.internal.Provider;

public final class v05 {
    public static final Provider<Object> A = () -> mq4.a;
}
