// IntersectionIterator: the iterator of Guava's set intersection view, under a renamed name: the first set's elements that the second holds.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntersectionIterator implements Iterator {
    private final Iterator first;
    private final IntersectionSet set;
    private Object next;
    private boolean ready;

    public IntersectionIterator(IntersectionSet set) {
        this.set = set;
        this.first = set.first.iterator();
    }

    @Override
    public boolean hasNext() {
        while (!ready && first.hasNext()) {
            next = first.next();
            ready = set.second.contains(next);
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        return next;
    }
}
