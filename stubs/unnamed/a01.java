// a01: Kotlin's kotlin.jvm.internal.Lambda under its obfuscated name (the base of compiled lambdas, with their arity).
package unnamed;

public abstract class a01 extends kotlin.jvm.internal.Lambda<Object> {
    public a01(int arity) {
        super(arity);
    }
}
