// AdapterBinding: ads SDK Dagger provider type that provides a CriteriaAdapter.
package unnamed;

import dagger.internal.Factory;

public interface AdapterBinding extends Factory<CriteriaAdapter> {
    @Override
    CriteriaAdapter get();
}
