/*
 * Read-only live view of the elements present in both of two sets. Nothing is copied: contains,
 * containsAll, isEmpty and size query the backing sets on every call, so the view follows their
 * later changes. Iteration is handed to IntersectionIterator, and each mutator overridden here
 * throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class IntersectionSet extends AbstractSet {
    public final Set first;
    public final Set second;

    public IntersectionSet(ViewSet firstSet, ViewSet secondSet) {
        this.first = firstSet;
        this.second = secondSet;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // clear goes through rejectModification, which throws the same exception as the other
        // mutators.
        rejectModification();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.first.contains(obj) && this.second.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // Every element of the collection must be in both sets, so an empty collection gives true.
        return this.first.containsAll(collection) && this.second.containsAll(collection);
    }

    @Deprecated
    public final void rejectModification() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isEmpty() {
        // The intersection is empty exactly when the two sets share no element, which disjoint
        // checks without counting anything.
        return Collections.disjoint(this.second, this.first);
    }

    @Override
    public final Iterator iterator() {
        return new IntersectionIterator(this);
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // Does one lookup in second for each element of first, so the cost grows with first; e.g.
        // first {a,b,c} and second {b,c,d} give 2.
        int i = 0;
        for (Object element : this.first) {
            if (this.second.contains(element)) {
                i++;
            }
        }
        return i;
    }
}
