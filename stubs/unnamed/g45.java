// g45: stand-in factory of an unnamed library (obfuscated name); each time it is asked, it builds a new product: a record of its parts.
package unnamed;

import dagger.internal.Factory;

public record g45(g65 graph, f45 component, e45 dependency, javax.inject.Provider<?> device) implements Factory<Object> {
    @Override
    public Object get() {
        return new g45(graph, component, dependency, device);
    }
}
