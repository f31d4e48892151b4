package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Both updaters act on the gy6 passed in, not on this object.
 */
public final class AtomicSetSlot extends hn {
    public final AtomicIntegerFieldUpdater countUpdater;
    public final AtomicReferenceFieldUpdater setUpdater;

    public AtomicSetSlot(AtomicReferenceFieldUpdater setUpdater, AtomicIntegerFieldUpdater countUpdater) {
        super(0);
        this.setUpdater = setUpdater;
        this.countUpdater = countUpdater;
    }

    @Override
    public final int g(gy6 state) {
        // Returns the state's count after decrementing it by one.
        return this.countUpdater.decrementAndGet(state);
    }

    @Override
    public final void k(gy6 state, Set set) {
        // store the set only while the slot is still empty
        do {
            if (this.setUpdater.compareAndSet(state, null, set)) {
                return;
            }
        } while (this.setUpdater.get(state) == null);
    }
}
