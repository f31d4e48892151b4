package unnamed;

import java.util.List;

// Stand-in for protobuf-lite's addAll helper of repeated fields.
public final class MessageHelpers {
    public static <T> void addAll(Iterable<T> values, List<? super T> list) {
        values.forEach(list::add);
    }
}
