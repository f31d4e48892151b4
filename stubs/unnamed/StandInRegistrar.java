// Stand-in for the WhisperLink registrar (the platform's directory of devices, services and callbacks), for runs and
// tests: keeps what it is told, served on loopback as this device's service "amzn.reg".
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInRegistrar implements ExplorerApi {
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** The services of each device, by device uuid. */
    public final Map<String, List<DeviceDescription>> services = new ConcurrentHashMap<>();
    /** The channels each registered service is served on, by service id. */
    public final Map<String, List<String>> channels = new ConcurrentHashMap<>();
    public final List<DeviceCallback> callbacks = new CopyOnWriteArrayList<>();
    public StandInServer server;
    int registered;

    public StandInRegistrar start() throws TransportException {
        server = new StandInServer(WhisperLinkUtil.createRegistrarDescription().serviceId, this).start();
        return this;
    }

    @Override
    public DeviceConnectionInfo getConnectionInfo(String uuid) {
        DeviceConnectionInfo info = new DeviceConnectionInfo();
        info.localDevice = WhisperLinkUtil.getLocalDevice();
        info.device = devices.get(uuid);
        return info;
    }

    @Override
    public Device getDevice(String uuid) { return devices.get(uuid); }

    @Override
    public List<DeviceDescription> getFilteredServices(DeviceFilter filter) {
        List<DeviceDescription> found = new ArrayList<>();
        for (DeviceDescription d : services.getOrDefault(filter.device.uuid, new ArrayList<>())) {
            if (filter.serviceId == null || filter.serviceId.equals(d.serviceId)) found.add(d);
        }
        return found;
    }

    @Override
    public void removeRegistrarListener(DeviceCallback callback) { deregisterCallback(callback); }

    @Override
    public synchronized DeviceCallback registerCallback(String appId, String channel, int accessLevel, int version, int security) {
        DeviceCallback callback = new DeviceCallback();
        callback.device = WhisperLinkUtil.getLocalDevice();
        callback.channel = channel;
        callback.callbackService = new DeviceDescription();
        callback.callbackService.serviceId = "cb_" + appId + "_" + ++registered;
        callback.callbackService.accessLevel = accessLevel;
        callback.callbackService.version = version;
        callback.callbackService.security = security;
        callbacks.add(callback);
        return callback;
    }

    /** Known as a service of this device, on the given channels. */
    @Override
    public void registerService(DeviceDescription description, List<String> channels) {
        deregisterService(description);
        services.computeIfAbsent(WhisperLinkUtil.getLocalUuid(), uuid -> new CopyOnWriteArrayList<>()).add(description);
        this.channels.put(description.serviceId, channels);
    }

    @Override
    public void deregisterService(DeviceDescription description) {
        services.values().forEach(list -> list.removeIf(d -> d.serviceId.equals(description.serviceId)));
        channels.remove(description.serviceId);
    }

    @Override
    public void deregisterCallback(DeviceCallback callback) {
        callbacks.removeIf(c -> c.callbackService.serviceId.equals(callback.callbackService.serviceId));
    }

    public void stop() { server.stop(); }
}
