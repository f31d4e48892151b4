// sb6: stand-in factory of an unnamed library (obfuscated name); each time it is asked, it builds a new product: a record of its parts.
package unnamed;

import dagger.internal.Factory;

public record sb6(cm7 set, int id) implements Factory<Object> {
    @Override
    public Object get() {
        return new sb6(set, id);
    }
}
