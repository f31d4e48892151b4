// Replacement for jmDNS's listener status that ServiceResolvedTask reports through: the services already reported and the listener to tell.
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

public final class ServiceDiscovery {
    public interface ResolveListener {
        void serviceResolved(ServiceInfo info);
    }

    public static final class ServiceRegistry {
        public static final Logger logger = Logger.getLogger(ServiceRegistry.class.getName());
        public final ConcurrentMap<String, ServiceRecord> resolvedServices = new ConcurrentHashMap<>();
        public final ResolveListener listener;

        public ServiceRegistry(ResolveListener listener) {
            this.listener = listener;
        }
    }
}
