// ValueSource: ads SDK Dagger provider type.
package unnamed;

public interface ValueSource extends ValueSupplier {
}
