package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kotlin zero-argument function that always returns Unit.INSTANCE; the static INSTANCE lets
 * callers share one object.
 */
public final class UnitSupplier extends Lambda<Object> implements Function0<Object> {
    public static final UnitSupplier INSTANCE = new UnitSupplier();

    public UnitSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
