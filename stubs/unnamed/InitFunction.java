package unnamed;

import kotlin.jvm.functions.Function0;

// Stand-in for the initializer of a lazy value, handing on to Kotlin's Function0.
public interface InitFunction extends Function0<Object> {
}
