// WhisperLink's registrar client (missing piece): the registrar's calls sent through libthrift.
package unnamed;

import java.util.List;

import org.apache.thrift.TException;

public class DiscoveryClient extends RpcClient implements ExplorerApi {
    public DiscoveryClient(WireProtocol protocol) { super(protocol); }

    public static class Factory implements ClientFactory<DiscoveryClient> {
        @Override
        public DiscoveryClient create(WireProtocol protocol) { return new DiscoveryClient(protocol); }
    }

    @Override
    public DeviceConnectionInfo getConnectionInfo(String uuid) throws TException { return (DeviceConnectionInfo) call("getConnectionInfo", uuid); }

    @Override
    public Device getDevice(String uuid) throws TException { return (Device) call("getDevice", uuid); }

    @Override
    @SuppressWarnings("unchecked")
    public List<DeviceDescription> getFilteredServices(DeviceFilter filter) throws TException {
        return (List<DeviceDescription>) call("getFilteredServices", filter);
    }

    /**
     * This and the following methods declare no TException, unlike Thrift-generated client
     * methods, which each declare it.
     */
    @Override
    public void removeRegistrarListener(DeviceCallback callback) { callUnchecked("removeRegistrarListener", callback); }

    @Override
    public DeviceCallback registerCallback(String appId, String channel, int accessLevel, int version, int security) {
        return (DeviceCallback) callUnchecked("registerCallback", appId, channel, accessLevel, version, security);
    }

    @Override
    public void registerService(DeviceDescription description, List<String> channels) { callUnchecked("registerService", description, channels); }

    @Override
    public void deregisterService(DeviceDescription description) { callUnchecked("deregisterService", description); }

    @Override
    public void deregisterCallback(DeviceCallback callback) { callUnchecked("deregisterCallback", callback); }
}
