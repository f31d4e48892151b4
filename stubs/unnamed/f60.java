// f60: an obfuscated name; O = a Dagger provider of the shared scope.
package unnamed;

public final class f60 {
    public static final rz4 O = () -> mq4.a;
}
