// TransformedList: Guava's sequential transforming list view under a renamed name; its iterator is MappingIterator.
package unnamed;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class TransformedList extends AbstractSequentialList {
    public final List fromList;
    public final ElementTransform function;

    public TransformedList(List fromList, ElementTransform function) {
        this.fromList = fromList;
        this.function = function;
    }

    @Override
    public ListIterator listIterator(int index) {
        return new MappingIterator(this, fromList.listIterator(index));
    }

    @Override
    public int size() {
        return fromList.size();
    }
}
