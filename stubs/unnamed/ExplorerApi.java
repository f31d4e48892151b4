// WhisperLink's registrar interface (missing piece): what a registrar client asks the registrar.
package unnamed;

import java.util.List;

import org.apache.thrift.TException;

public interface ExplorerApi {
    DeviceConnectionInfo getConnectionInfo(String uuid) throws TException;

    Device getDevice(String uuid) throws TException;

    List<DeviceDescription> getFilteredServices(DeviceFilter filter) throws TException;

    void removeRegistrarListener(DeviceCallback callback);

    DeviceCallback registerCallback(String appId, String channel, int accessLevel, int version, int security);

    void registerService(DeviceDescription description, List<String> channels);

    void deregisterService(DeviceDescription description);

    void deregisterCallback(DeviceCallback callback);
}
