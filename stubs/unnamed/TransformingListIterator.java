// TransformingListIterator: Guava's TransformedListIterator under a renamed name; concrete, transforming through its TransformingList when built with one.
package unnamed;

import java.util.ListIterator;

/**
 * Unlike Guava's abstract TransformedListIterator, transform here uses the owner's transformer, so
 * one built without an owner throws NullPointerException on next or previous.
 */
public class TransformingListIterator implements ListIterator {
    final TransformingList owner;
    final ListIterator backing;

    public TransformingListIterator(TransformingList owner, ListIterator backing) {
        this.owner = owner;
        this.backing = backing;
    }

    public TransformingListIterator(ListIterator backing) {
        this(null, backing);
    }

    public Object transform(Object obj) {
        return owner.transformer.apply(obj);
    }

    @Override
    public final boolean hasNext() {
        return backing.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backing.next());
    }

    @Override
    public final boolean hasPrevious() {
        return backing.hasPrevious();
    }

    @Override
    public final Object previous() {
        return transform(backing.previous());
    }

    @Override
    public final int nextIndex() {
        return backing.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return backing.previousIndex();
    }

    @Override
    public final void remove() {
        backing.remove();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
