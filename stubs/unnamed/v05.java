// v05: stand-in provider of an unnamed library's dispatcher (obfuscated name).
package unnamed;

public final class v05 {
    public static final em7 A = () -> mq4.a;
}
