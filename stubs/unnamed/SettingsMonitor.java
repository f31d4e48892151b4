// WhisperLink's remote settings monitor (missing piece): the listeners that settings changes are told to.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SettingsMonitor {
    public String logPrefix = "RemoteSettingsMonitor: ";
    public final List<ListenerEntry> listeners = new ArrayList<>();

    public void addListener(RemoteSettingsListener listener) {
        synchronized (listeners) {
            ListenerEntry entry = new ListenerEntry(listener);
            if (!listeners.contains(entry)) listeners.add(entry);
        }
    }

    public static final class ListenerEntry {
        public final RemoteSettingsListener listener;

        public ListenerEntry(RemoteSettingsListener listener) { this.listener = listener; }

        @Override
        public boolean equals(Object o) { return o instanceof ListenerEntry && ((ListenerEntry) o).listener == listener; }

        @Override
        public int hashCode() { return System.identityHashCode(listener); }
    }
}
