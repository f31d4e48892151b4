// pc4: an obfuscated class; here a plain value the billing client takes (no-arg ctor).
package unnamed;

public final class pc4 {
}
