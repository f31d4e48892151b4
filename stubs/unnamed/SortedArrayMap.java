package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.AbstractMap;

// Stand-in for protobuf's SmallSortedMap: the first entries in a sorted array, the others in a TreeMap, frozen by makeImmutable.
public class SortedArrayMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    private static final int ARRAY_SIZE = 16;
    private final List<Map.Entry<K, V>> arrayEntries = new ArrayList<>();
    private SortedMap<K, V> overflow = new TreeMap<>();
    protected boolean immutable;

    public void makeImmutable() {
        if (!immutable) {
            overflow = Collections.unmodifiableSortedMap(overflow);
            immutable = true;
        }
    }

    public int arrayEntryCount() {
        return arrayEntries.size();
    }

    /**
     * These entries stay settable after makeImmutable, unlike protobuf's, whose setValue throws
     * once the map is frozen.
     */
    public Map.Entry<K, V> arrayEntryAt(int index) {
        return arrayEntries.get(index);
    }

    public Set<Map.Entry<K, V>> overflowEntries() {
        return overflow.entrySet();
    }

    @Override
    public V put(K key, V value) {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
        int low = 0;
        int high = arrayEntries.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            int order = key.compareTo(arrayEntries.get(middle).getKey());
            if (order == 0) {
                return arrayEntries.get(middle).setValue(value);
            }
            if (order < 0) {
                high = middle;
            } else {
                low = middle + 1;
            }
        }
        if (low == ARRAY_SIZE) {
            return overflow.put(key, value);
        }
        arrayEntries.add(low, new AbstractMap.SimpleEntry<>(key, value));
        if (arrayEntries.size() > ARRAY_SIZE) {
            Map.Entry<K, V> last = arrayEntries.remove(ARRAY_SIZE);
            overflow.put(last.getKey(), last.getValue());
        }
        return null;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Gives a read-only copy rather than protobuf's live view, so remove and clear throw even
        // before makeImmutable.
        Set<Map.Entry<K, V>> entries = new LinkedHashSet<>(arrayEntries);
        entries.addAll(overflow.entrySet());
        return Collections.unmodifiableSet(entries);
    }
}
