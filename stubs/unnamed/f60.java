// f60: Kotlin stdlib helpers under an obfuscated name: s = Continuation.intercepted(), w = listOf(one), x = listOf(vararg); O = a Dagger provider of the shared scope.
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class f60 {
    public static final rz4 O = () -> mq4.a;

    public static Continuation<Object> s(ah2 continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    public static <T> List<T> w(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> x(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
