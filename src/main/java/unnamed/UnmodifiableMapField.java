/*
 * Sorted array map whose makeImmutable first wraps the list value of every repeated-field key in
 * an unmodifiable view, for both array entries and overflow entries, and then defers to the
 * superclass. The wrapping runs only while the immutable flag is false, so a repeated call does
 * not wrap the lists again.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UnmodifiableMapField extends SortedArrayMap {
    @Override
    public final void makeImmutable() {
        if (!this.immutable) {
            for (int i = 0; i < arrayEntryCount(); i++) {
                final Map.Entry entry = this.arrayEntryAt(i);
                if (((FieldDescriptorView) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            final Iterator iterator = this.overflowEntries().iterator();
            while (iterator.hasNext()) {
                final Map.Entry next = (Map.Entry) iterator.next();
                if (((FieldDescriptorView) next.getKey()).isRepeated()) {
                    next.setValue(Collections.unmodifiableList((List) next.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
