// WhisperLink's mDNS record store (missing piece): records by service name.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MdnsRecordStore {
    public final Map<String, MdnsRecord> records = new HashMap<>();

    public synchronized MdnsRecord get(String serviceName) {
        return records.get(serviceName);
    }
}
