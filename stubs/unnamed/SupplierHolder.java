// SupplierHolder: a supplier of one fixed instance (measurement flag holder).
package unnamed;

public final class SupplierHolder<T> {
    public final T value;

    public SupplierHolder(T value) {
        this.value = value;
    }
}
