// StringHelper: Guava's MoreObjects.ToStringHelper under a renamed name: a class name and a chain of values, printed as Name{value, ...}.
package unnamed;

public final class StringHelper {
    private final String className;
    private final Entry head = new Entry();
    public Entry tail = head;

    public StringHelper(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        String separator = "";
        for (Entry entry = head.next; entry != null; entry = entry.next) {
            builder.append(separator).append(entry.value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }

    public static final class Entry {
        public Entry next;
        public Object value;
    }
}
