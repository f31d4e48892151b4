// InstanceSource: ads SDK Dagger provider type.
package unnamed;

public interface InstanceSource extends ValueSupplier {
}
