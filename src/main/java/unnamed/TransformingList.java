/*
 * List view that applies a transform to an element of a backing list on every read and caches
 * nothing. Size, emptiness, iteration and removals go straight to the backing list, so removals
 * here change it and its changes show at once.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class TransformingList extends AbstractList implements RandomAccess, Serializable {
    public final List backing;
    public final ElementTransform transformer;

    public TransformingList(List list, ElementTransform transformer) {
        // Rejects a null backing list at construction.
        list.getClass();
        this.backing = list;
        this.transformer = transformer;
    }

    @Override
    public final Object get(int i) {
        return this.transformer.apply(this.backing.get(i));
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new TransformingListIterator(this, this.backing.listIterator(i));
    }

    @Override
    public final Object remove(int i) {
        // The removed element is transformed before it is returned, so callers get the same form
        // that get returns.
        return this.transformer.apply(this.backing.remove(i));
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        this.backing.subList(fromIndex, toIndex).clear();
    }

    @Override
    public final int size() {
        return this.backing.size();
    }
}
