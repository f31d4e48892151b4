// WhisperLink's in-process ("memory" channel) transport (missing piece): a service's object taken from the cache by service id.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheTransport extends Transport {
    public static final Map<String, Object> clients = new ConcurrentHashMap<>();
    public final String cacheKey;

    public CacheTransport(String cacheKey) {
        super(null);
        this.cacheKey = cacheKey;
    }
}
