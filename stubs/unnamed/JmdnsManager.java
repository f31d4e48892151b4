// WhisperLink's mDNS service manager (missing piece): the records found, the devices they resolve to and those tracked.
package unnamed;

import java.net.InetAddress;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

public class JmdnsManager {
    public final MdnsRecordStore recordStore = new MdnsRecordStore();
    public final DeviceStore deviceManager = new DeviceStore();
    public final Set<String> trackedDevices = ConcurrentHashMap.newKeySet();
    public final ServiceContext serviceContext;
    public final ResolveContext resolveContext;
    public final DeviceListener deviceListener;

    public JmdnsManager(ServiceContext serviceContext, ResolveContext resolveContext, DeviceListener deviceListener) {
        this.serviceContext = serviceContext;
        this.resolveContext = resolveContext;
        this.deviceListener = deviceListener;
    }

    /** The device a service is named after, if known; an IllegalArgumentException for a name that is no uuid. */
    public Device findDevice(String serviceName) {
        UUID.fromString(serviceName);
        return deviceManager.getDevice(serviceName, false);
    }

    /** Makes the resolved service its record's device, with an "inet" route, reports it and marks the record resolved. */
    public void resolveService(ServiceEvent event) {
        MdnsRecord record = recordStore.get(event.getName());
        ServiceInfo info = event.getInfo();
        Device device = new Device();
        synchronized (record) {
            device.uuid = record.deviceUuid;
        }
        for (InetAddress address : info.getInetAddresses()) {
            device.routes.put("inet", new DeviceRoute(address.getHostAddress(), info.getPort()));
        }
        DeviceDiscovery.onDeviceFound(device, deviceManager, deviceListener, serviceContext, true);
        trackedDevices.add(device.uuid);
        synchronized (record) {
            record.resolved = true;
        }
    }
}
