package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

// Stand-in for Kotlin's array-as-collection, handing on to Arrays.asList; the flag is ignored.
public final class ArrayCollection extends AbstractCollection<Object> {
    private final List<Object> values;

    public ArrayCollection(Object[] values, boolean isVarargs) {
        this.values = Arrays.asList(values);
    }

    @Override
    public Iterator<Object> iterator() {
        return values.iterator();
    }

    @Override
    public int size() {
        return values.size();
    }
}
