// AdapterBinding: ads SDK Dagger provider type that provides a CriteriaAdapter.
package unnamed;

public interface AdapterBinding extends FactoryBinding {
    @Override
    CriteriaAdapter get();
}
