package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
            final Iterator iterator = ((Set) this.overflowEntries()).iterator();
            while (iterator.hasNext()) {
                final Object next = ((Map.Entry) iterator.next());
                if (((FieldDescriptorView) ((Map.Entry) next).getKey()).isRepeated()) {
                    ((Map.Entry) next).setValue(Collections.unmodifiableList((List) ((Map.Entry) next).getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
