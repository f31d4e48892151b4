package unnamed;

import com.google.protobuf.Internal.ProtobufList;

import java.util.AbstractList;
import java.util.ArrayList;

// Stand-in for protobuf-lite's array-backed repeated-field list: changeable until frozen, then copied to change.
public final class ProtoArrayList<E> extends AbstractList<E> implements ProtobufList<E> {
    public static final ProtoArrayList<Object> EMPTY = new ProtoArrayList<>(new ArrayList<>());
    private final ArrayList<E> elements;
    private boolean modifiable = true;

    static {
        EMPTY.makeImmutable();
    }

    private ProtoArrayList(ArrayList<E> elements) {
        this.elements = elements;
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public E set(int index, E element) {
        ensureModifiable();
        return elements.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        ensureModifiable();
        elements.add(index, element);
        modCount++;
    }

    @Override
    public E remove(int index) {
        ensureModifiable();
        modCount++;
        return elements.remove(index);
    }

    @Override
    public boolean isModifiable() {
        return modifiable;
    }

    @Override
    public void makeImmutable() {
        modifiable = false;
    }

    @Override
    public ProtobufList<E> mutableCopyWithCapacity(int capacity) {
        // A capacity below the current size is raised to the size here, where protobuf's
        // ProtobufArrayList throws IllegalArgumentException.
        ArrayList<E> copy = new ArrayList<>(Math.max(capacity, elements.size()));
        copy.addAll(elements);
        return new ProtoArrayList<>(copy);
    }

    private void ensureModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
