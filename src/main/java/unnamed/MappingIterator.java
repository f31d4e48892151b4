/*
 * Supplies the transform step of TransformingListIterator by applying the owning TransformedList's
 * function to each element it is given.
 */
package unnamed;

import java.util.ListIterator;

public final class MappingIterator extends TransformingListIterator {
    public final TransformedList list;

    public MappingIterator(TransformedList list, ListIterator listIterator) {
        super(listIterator);
        this.list = list;
    }

    @Override
    public final Object transform(Object obj) {
        return this.list.function.apply(obj);
    }
}
