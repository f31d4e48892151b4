// ah2: Kotlin's kotlin.coroutines.Continuation under its obfuscated name.
package unnamed;

public interface ah2 extends kotlin.coroutines.Continuation<Object> {
}
