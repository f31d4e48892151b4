package unnamed;

/**
 * Stateless, so the single INSTANCE can serve every caller.
 */
public final class UnitSupplier extends a01 implements fl0 {
    public static final UnitSupplier INSTANCE = new UnitSupplier();

    public UnitSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return vp2.a;
    }
}
