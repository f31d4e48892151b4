// mq4: stand-in holder of an unnamed library's shared scope (obfuscated name).
package unnamed;

public final class mq4 {
    public static final lq4 a = new lq4() {};
}
