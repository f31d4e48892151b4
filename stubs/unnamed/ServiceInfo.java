// Replacement for jmDNS's service info as ServiceResolvedTask reads it: a service's type, name and record.
package unnamed;

public abstract class ServiceInfo {
    public abstract ServiceRecord getRecord();

    public abstract String getType();

    public abstract String getName();
}
