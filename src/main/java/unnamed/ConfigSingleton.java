/*
 * Eagerly created singleton that supplies a FlagValuesImpl held in a SupplierHolder.
 */
package unnamed;

public final class ConfigSingleton
        implements ValueSupplier {

    public static ConfigSingleton instance = new ConfigSingleton();

    public final SupplierHolder provider;

    public ConfigSingleton() {
        FlagValuesImpl supplier = new FlagValuesImpl();
        this.provider = new SupplierHolder<>(supplier);
    }

    /**
     * Reads the flag values once and discards the isEnabled result; the method always returns
     * true.
     */
    public static boolean init() {
        ((FlagValues) instance.get()).isEnabled();
        return true;
    }

    @Override
    public final Object get() {
        return (FlagValues) provider.value;
    }
}
