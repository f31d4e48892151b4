// WhisperLink's callback registry (missing piece): the registered callbacks by callback service id, each for one of the given callback interfaces.
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallbackRegistry {
    final List<Class<?>> interfaces;
    final Map<String, DeviceCallback> callbacks = new HashMap<>();

    public CallbackRegistry(Class<?>[] interfaces) { this.interfaces = Arrays.asList(interfaces); }

    public synchronized <N> void add(Class<N> type, DeviceCallback callback) {
        if (!interfaces.contains(type)) throw new IllegalArgumentException("Not a callback interface: " + type);
        callbacks.put(callback.callbackService.serviceId, callback);
    }

    public synchronized void remove(String serviceId) { callbacks.remove(serviceId); }

    /** A copy: service id to callback. */
    public synchronized Set entries() { return new HashMap<>(callbacks).entrySet(); }
}
