// g05: stand-in factory of an unnamed library (obfuscated name); each time it is asked, it builds a new product: a record of its parts.
package unnamed;

import dagger.internal.Factory;

public record g05(int id, cm7 set) implements Factory<Object> {
    @Override
    public Object get() {
        return new g05(id, set);
    }
}
