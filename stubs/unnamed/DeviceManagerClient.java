// WhisperLink's device manager client (missing piece): the device manager's calls sent through libthrift.
package unnamed;

public class DeviceManagerClient extends RpcClient implements DeviceManager {
    public DeviceManagerClient(WireProtocol protocol) { super(protocol); }

    public static class Factory implements ClientFactory<DeviceManagerClient> {
        @Override
        public DeviceManagerClient create(WireProtocol protocol) { return new DeviceManagerClient(protocol); }
    }

    @Override
    public Device getDevice(String uuid, boolean refresh) { return (Device) callUnchecked("getDevice", uuid, refresh); }
}
