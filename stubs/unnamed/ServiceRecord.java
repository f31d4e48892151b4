// Replacement for jmDNS's service record as ServiceResolvedTask compares it: hands on to a javax.jmdns.ServiceInfo.
package unnamed;

public class ServiceRecord {
    public final javax.jmdns.ServiceInfo info;

    public ServiceRecord(javax.jmdns.ServiceInfo info) {
        this.info = info;
    }

    public boolean hasData() {
        return info.hasData();
    }

    public byte[] getTextBytes() {
        return info.getTextBytes();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServiceRecord && info.equals(((ServiceRecord) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public ServiceRecord clone() {
        return new ServiceRecord(info.clone());
    }
}
