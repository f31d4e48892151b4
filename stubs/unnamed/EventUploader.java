// Replacement for the data transport runtime's Uploader under its renamed name: the store where it records dropped events.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventUploader {
    public final EventStore eventStore = new EventStore();

    /** Counts the dropped events per log source and reason (the runtime's client health metrics store). */
    public static final class EventStore {
        /** Keyed "logSource:reason". */
        public final Map<String, Integer> dropped = new HashMap<>();

        public void recordDropped(int count, DroppedEvent.Reason reason, String logSource) {
            dropped.merge(logSource + ":" + reason, count, Integer::sum);
        }
    }
}
