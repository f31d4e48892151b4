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
        list.getClass();
        this.backing = list;
        this.transformer = transformer;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        return this.transformer.apply(this.backing.get(i));
    }

    @Override // java.util.AbstractList, java.util.Collection, java.util.List
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override // java.util.AbstractList, java.util.Collection, java.util.Iterable, java.util.List
    public final Iterator iterator() {
        return listIterator();
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator listIterator(int i) {
        return new TransformingListIterator(this, this.backing.listIterator(i));
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        return this.transformer.apply(this.backing.remove(i));
    }

    @Override // java.util.AbstractList
    public final void removeRange(int fromIndex, int toIndex) {
        this.backing.subList(fromIndex, toIndex).clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return this.backing.size();
    }
}
