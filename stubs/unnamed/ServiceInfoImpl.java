// Replacement for jmDNS's service info implementation: hands on to a javax.jmdns.ServiceInfo.
package unnamed;

public class ServiceInfoImpl extends ServiceInfo {
    public final javax.jmdns.ServiceInfo info;

    public ServiceInfoImpl(javax.jmdns.ServiceInfo info) {
        this.info = info;
    }

    @Override
    public ServiceRecord getRecord() {
        return new ServiceRecord(info);
    }

    @Override
    public String getType() {
        return info.getType();
    }

    @Override
    public String getName() {
        return info.getName();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
