// fl0: Kotlin's kotlin.jvm.functions.Function0 under its obfuscated name (a zero-argument function).
package unnamed;

public interface fl0 extends kotlin.jvm.functions.Function0<Object> {
}
