// WhisperLink's mDNS record (missing piece): one service found, its device and whether it is resolved.
package unnamed;

import java.util.UUID;

public class MdnsRecord {
    public boolean resolved;
    public int state;
    public String serviceName;
    public String deviceUuid;
    public String discovererId;

    /** A record for a service named after its device's uuid, found by this device; null for any other name. */
    public static MdnsRecord fromServiceName(String serviceName) {
        try {
            UUID.fromString(serviceName);
        } catch (IllegalArgumentException e) {
            return null;
        }
        MdnsRecord record = new MdnsRecord();
        record.serviceName = serviceName;
        record.deviceUuid = serviceName;
        record.discovererId = WhisperLinkUtil.getLocalUuid();
        return record;
    }
}
