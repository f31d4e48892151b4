/*
 * Static helpers that describe devices as log text, recognise the local device and callback names,
 * choose Thrift protocol objects, build worker servers, and call the registrar and device-manager
 * services. Registrar helpers open a ConnectionManager from createRegistrarDescription and close
 * it in a finally block. Device-manager helpers build their manager from createDmgrDescription.
 * Local-device helpers go through the ServiceManager singleton's LocalDeviceHolder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

/**
 * Utility methods for WhisperLink devices, connections and the registrar.
 */

public final class WhisperLinkUtil {

    /**
     * Log tag used by the protocol, processor, registrar and connection helpers here.
     */
    private static final String TAG = "WhisperLinkUtil";

    /**
     * The device part reuses describeDevice, so the line also reports whether the callback's
     * device is the local one.
     */
    public static String describeDeviceCallback(DeviceCallback devicecb) {
        StringBuffer sb = new StringBuffer();
        if (devicecb == null) {
            sb.append("[devicecb=null]");
        } else {
            sb.append("[devicecb: device=").append(describeDevice(devicecb.device));
            sb.append(", cb=").append(devicecb.callbackService);
            sb.append(", channel=").append(devicecb.channel);
            sb.append(", connInfo=").append(devicecb.connInfo);
            sb.append("]");
        }
        return sb.toString();
    }

    public static String describeDevice(Device device) {
        String rv;
        if (device == null) {
            rv = "[device=null]";
        } else {
            boolean isLocal = isLocalDevice(device);
            // The closing "]" is appended last, which describeDeviceRoutes relies on when it
            // deletes the final character to extend the text.
            rv = TextUtil.appendAll(new StringBuilder().append("[device: local=").append(isLocal).append(", uuid="),
                    device.uuid, "]");
        }
        return rv;
    }

    public static String describeDeviceRoutes(Device device) {
        String rv;
        if (device == null) {
            rv = "[device=null]";
        } else {
            StringBuffer sb = new StringBuffer(describeDevice(device));
            // Get rid of ending bracket since we're adding to the string
            sb.deleteCharAt(sb.length() - 1);
            sb.append(", routes=");
            boolean[] newIsSetFlags = new boolean[2];
            System.arraycopy(device.isSet, 0, newIsSetFlags, 0, device.isSet.length);

            DeviceServiceInfo newServiceInfo = null;
            if (device.serviceInfo != null) {
                newServiceInfo = new DeviceServiceInfo(device.serviceInfo);
            }

            // Each route is rebuilt through the DeviceRoute constructor into a new map, and only
            // that map's inet entry has its address set to null, so the printed routes leave out
            // the inet address.
            Map<String, DeviceRoute> newRoutes = null;
            if (device.routes != null) {
                newRoutes = new HashMap<String, DeviceRoute>();
                for (Map.Entry<String, DeviceRoute> entry : device.routes.entrySet()) {
                    String key = entry.getKey();
                    DeviceRoute newroute = new DeviceRoute(entry.getValue());
                    newRoutes.put(key, newroute);
                }
            }
            // Without a routes map the text ends in "routes=]"; the closing bracket is restored in
            // every case.
            String routes = "";
            if (newRoutes == null) {
                routes = "";
            } else if (!newRoutes.containsKey("inet")) {
                routes = newRoutes.toString();
            } else {
                newRoutes.get("inet").address = null;
                routes = newRoutes.toString();
            }
            sb.append(routes + "]");
            rv = sb.toString();
        }
        return rv;
    }

    /**
     * Returns 1337 when device0 is local or has device1's non-null owner id, 1000 when only the
     * non-null account id matches, and 0 otherwise. Owner is tested before account, so matching
     * both gives 1337; e.g. different owners but the same account give 1000. device1 is read
     * whenever device0 is not local.
     */
    public static int compareDevices(Device device0, Device device1) {
        int rv = 0;
        if (isLocalDevice(device0)) {
            rv = 1337;
        } else {
            String ownerId = device1.ownerId;
            String accountId = device1.accountId;
            if (ownerId != null && ownerId.equals(device0.ownerId)) {
                rv = 1337;
            } else if (accountId != null && accountId.equals(device0.accountId)) {
                rv = 1000;
            }
        }
        return rv;
    }

    /**
     * The holder is refreshed while its device's monitor is held, and a new Device built from it
     * is returned; with no ServiceManager instance the result is null.
     */
    public static Device getLocalDevice() {
        ServiceManager sm = ServiceManager.getInstance();
        if (sm != null) {
            LocalDeviceHolder ldh = (LocalDeviceHolder) sm.deviceHolder;
            synchronized (ldh.device) {
                ldh.refresh();
                return new Device(ldh.device);
            }
        }
        return null;
    }

    /**
     * Reads the uuid directly, without the lock or refresh that getLocalDevice uses; null when
     * there is no ServiceManager instance.
     */
    public static String getLocalUuid() {
        String rv = null;
        ServiceManager sm = ServiceManager.getInstance();
        if (sm != null) {
            LocalDeviceHolder ldh = (LocalDeviceHolder) sm.deviceHolder;
            rv = ldh.device.uuid;
        }
        return rv;
    }

    /**
     * Only "bp", "cp" and "jp" are accepted. "sjp" is also rejected but logs an error first, and
     * any other value, including null, gives false silently.
     */
    public static boolean isSupportedProtocol(String protocol) {
        if ("bp".equals(protocol))
            return true;
        if ("cp".equals(protocol))
            return true;
        if ("jp".equals(protocol))
            return true;

        if ("sjp".equals(protocol)) {
            Log2.error(TAG,
                    "Error, this version of Thrift does not support reading TSimpleJSONProtocol correctly",
                    null);
        }

        return false;
    }

    /**
     * Empty or unsupported names give null; the checks below map bp, cp and jp to binary, compact
     * and JSON protocol objects on the given transport.
     */
    public static WireProtocol createProcessor(String protocol, Transport t) {
        if (StringUtils.isEmpty(protocol) || !isSupportedProtocol(protocol))
            return null;

        if ("bp".equals(protocol))
            return new BinaryProtocol(t);
        if ("cp".equals(protocol))
            return new CompactProtocol(t);
        if ("jp".equals(protocol))
            return new JsonProtocol(t);

        return null;
    }

    /**
     * Sets up a WPServer with the passed in processors.
     */
    public static WorkerProcessServer createServer(String serverName,
                                                   Endpoint[] processors, int threadPoolSize) {

        Object serverDefaults = WorkerProcessServer.DEFAULT;
        ArrayList<Endpoint> workerProcessors = new ArrayList<Endpoint>();
        // Null entries are skipped, but the array itself must be non-null.
        for (Endpoint processorInterface : processors) {
            if (processorInterface != null) {
                workerProcessors.add(processorInterface);
                String processorName = String.valueOf(processorInterface);
                processorInterface.getDataProvider();

                Log2.debug(TAG, "Adding processor to WPServer :" + processorName
                        + ": is data provider :false", null);
            }
        }

        // A ProcessorService's processor, when registered and non-null, is appended after the
        // given ones; getInstance() is dereferenced unchecked here, so a ServiceManager must
        // exist.
        if (ServiceManager.getInstance().hasService(ProcessorService.class)) {
            Endpoint serviceProcessor = ServiceManager.getInstance().getService(ProcessorService.class).getProcessor();
            if (serviceProcessor != null) {
                workerProcessors.add(serviceProcessor);
            }
        }

        WorkerProcessServer.ServerConfig sc = new WorkerProcessServer.ServerConfig(workerProcessors);
        sc.maxThreads = threadPoolSize;
        // A null name leaves the config's default server name in place.
        if (null != serverName) {
            sc.serverName = serverName;
        }

        WorkerProcessServer server = new WorkerProcessServer(sc);
        return server;
    }

    /**
     * Tries to collect the device type for a device. It fetches it from the
     * device's service attributes if set. Returns null if device attributes are not
     * present.
     */
    public static String getDeviceType(Device device) {
        DeviceServiceInfo deviceServices = device.serviceInfo;
        if (deviceServices == null) {
            return null;
        }
        DeviceAttributes deviceAttributes = deviceServices.attributes;
        if (deviceAttributes == null) {
            return null;
        }
        Map<String, String> deviceAttributeMap = deviceAttributes.values;
        if (deviceAttributeMap == null) {
            return null;
        }
        // Empty and missing values both give null, so a caller only ever receives a non-empty
        // type; the device itself must be non-null.
        String deviceType = deviceAttributeMap.get("dev.amazon.device.type");
        if (StringUtils.isEmpty(deviceType)) {
            return null;
        }
        return deviceType;
    }

    /**
     * If possible gets the device object from the Registrar
     */
    public static Device findDeviceByUuid(String uuid) {
        // An empty or null uuid returns null without opening any connection.
        if (StringUtils.isEmpty(uuid)) {
            return null;
        }
        Device device = null;
        ConnectionManager<ExplorerApi, DiscoveryClient> registrarConnectionMgr = null;
        // A TException is logged and gives null. The manager is closed in finally on every
        // path once it is opened.
        try {
            registrarConnectionMgr = openRegistrar();
            ExplorerApi registrarClient = registrarConnectionMgr.getCurrentClient();
            // Depends on openRegistrar having called getClient before the current client is read.
            device = registrarClient.getDevice(uuid);
        } catch (TException re) {
            Log2.warning(TAG, "Cannot obtain device object from Registrar, uuid=" + uuid, null);
        } finally {
            if (registrarConnectionMgr != null) {
                registrarConnectionMgr.close();
            }
        }
        return device;
    }

    /**
     * Opens a connection manager to the device over the inet route.
     */
    public static ConnectionManager<DeviceManager, DeviceManagerClient> openConnection(Device to) {
        // No connect or close call is made here, so the returned manager is the caller's to use
        // and close.
        ArrayList<String> channels = new ArrayList<String>();
        channels.add("inet");
        DeviceDescription connInfo = createDmgrDescription();
        ConnectionManager<DeviceManager, DeviceManagerClient> cm = new ConnectionManager<DeviceManager, DeviceManagerClient>(to,
                connInfo,
                new DeviceManagerClient.Factory(),
                channels);
        return cm;
    }

    /**
     * Helper function to craft an appropriate connection descriptor to the
     * device manager service.
     */
    public static DeviceDescription createDmgrDescription() {
        // Each call returns a new description. isSet slots 3 and 4 are marked after security and
        // version are assigned; no slot is marked after serviceId or accessLevel.
        DeviceDescription rv = new DeviceDescription();
        rv.serviceId = "amzn.dmgr";
        rv.accessLevel = 0;
        rv.security = 2;
        rv.isSet[3] = true;
        rv.version = 2;
        rv.isSet[4] = true;
        return rv;
    }

    /**
     * True only for a non-null description whose serviceId passes isCallbackName.
     */
    public static boolean isLocalCallback(DeviceDescription callbackTo) {
        boolean rv = false;
        if (callbackTo != null) {
            rv = isCallbackName(callbackTo.serviceId);
        }
        return rv;
    }

    /**
     * Only the two prefixes count: e.g. "cb_42" gives true and "my_cb_" false, and a null or empty
     * name gives false.
     */
    public static boolean isCallbackName(String name) {
        boolean rv = false;
        if (!StringUtils.isEmpty(name)) {
            rv = name.startsWith("wlink_cb_") || name.startsWith("cb_");
        }
        return rv;
    }

    /**
     * getInstance runs under the ServiceManager class lock; the result is true only when the given
     * uuid is non-null and equals the local holder's uuid.
     */
    public static boolean isLocalDevice(Device device) {
        ServiceManager current = ServiceManager.instance;
        ServiceManager sm;
        synchronized (ServiceManager.class) {
            sm = ServiceManager.getInstance();
        }
        boolean rv = false;
        if (sm != null) {
            LocalDeviceHolder ldh = (LocalDeviceHolder) sm.deviceHolder;
            // Throws NullPointerException when the holder is null, even if the device passed in is
            // null.
            ldh.getClass();
            if (device != null) {
                String uuid = device.uuid;
                if (uuid != null && uuid.equals(ldh.device.uuid)) {
                    rv = true;
                }
            }
        }
        return rv;
    }

    /**
     * Access-level flags map to 100, 1000 or 1337, tested as CLOSE, then ACCOUNT, then LOCAL, else
     * 0; e.g. ACCOUNT passes a filter of 1000 but fails a filter of 100.
     */
    public static boolean matchesFilter(DeviceDescription descr, int filterDist) {
        int accessLevel = descr.accessLevel;
        int nearbyDist = Flags.matches(accessLevel, AccessLevel.CLOSE) ? 100
                : Flags.matches(accessLevel, AccessLevel.ACCOUNT) ? 1000
                : Flags.matches(accessLevel, AccessLevel.LOCAL) ? 1337 : 0;
        // A zero filter also accepts 100; a value of 0 would already pass the final comparison.
        if (filterDist == 0 && (nearbyDist == 0 || nearbyDist == 100)) {
            return true;
        }
        return nearbyDist <= filterDist;
    }

    /**
     * getClient is called before the manager is returned; the caller must close it, as
     * findDeviceByUuid and lookupDescription do in finally.
     */
    public static ConnectionManager<ExplorerApi, DiscoveryClient> openRegistrar()
            throws ConnectionException {

        ConnectionManager<ExplorerApi, DiscoveryClient> cm = new ConnectionManager<ExplorerApi, DiscoveryClient>(
                createRegistrarDescription(), new DiscoveryClient.Factory());
        cm.getClient();

        return cm;
    }

    /**
     * Uses a different service id, access level and security from createDmgrDescription, and marks
     * no isSet slots.
     */
    public static DeviceDescription createRegistrarDescription() {
        DeviceDescription rv = new DeviceDescription();
        rv.serviceId = "amzn.reg";
        rv.accessLevel = 3;
        rv.security = 1;
        return rv;
    }

    /**
     * Removes the given callback from the registrar.
     *
     * @throws ConnectionException
     */
    public static void unregisterCallback(DeviceCallback devicecb)
            throws ConnectionException {
        Log2.info(TAG, "removing registrar callback", null);
        ConnectionManager<ExplorerApi, DiscoveryClient> registrarConnectionMgr = new ConnectionManager<ExplorerApi, DiscoveryClient>(
                createRegistrarDescription(),
                new DiscoveryClient.Factory());
        // The manager is closed in finally even when getClient or the removal throws, and the
        // exception still reaches the caller.
        try {
            ExplorerApi registrarClient = registrarConnectionMgr
                    .getClient();
            Log2.info(TAG, "connected to registrar", null);
            registrarClient.removeRegistrarListener(devicecb);
        } finally {
            registrarConnectionMgr.close();
        }
    }

    /**
     * Utility function to convert the appdata string into a string which length
     * doesn't exceed the limit.
     *
     * @param appData the string to truncate
     * @return truncated string
     */
    public static String truncateAppData(String appData, String callerName) {
        // Null, empty and strings of up to 1024 chars come back unchanged; e.g. a 1500-char value
        // is logged under callerName and cut to its first 1024 chars.
        if (StringUtils.isEmpty(appData) || appData.length() <= 1024)
            return appData;

        Log2.warning(callerName, String.format("AppData too long, truncating to supported length %d",
                    1024), null);
        return appData.substring(0, 1024);
    }

    public static DeviceDescription lookupDescription(DeviceFilter remoteFilter) {

        // A filter without a device is rejected before any connection is opened.
        if (remoteFilter.device == null) {
            throw new IllegalArgumentException(
                    "Filter must specify device for description lookup");
        }
        List descriptions = null;
        ConnectionManager<ExplorerApi, DiscoveryClient> registrarConnectionMgr = null;
        try {
            registrarConnectionMgr = openRegistrar();
            ExplorerApi registrarClient = registrarConnectionMgr
                    .getCurrentClient();
            descriptions = registrarClient.getFilteredServices(remoteFilter);
        } catch (TException e) {
            Log2.error(TAG,
                    "Failed to get Registrar Connection in description lookup", e);
        } finally {
            if (registrarConnectionMgr != null) {
                registrarConnectionMgr.close();
            }
        }

        // Only a single match is returned; zero matches, several matches or a failed lookup all
        // give null.
        if (descriptions != null && descriptions.size() == 1)
            return (DeviceDescription) descriptions.get(0);
        else
            return null;
    }

    public static boolean tryConnect(Device device, String id,
                                     int connTimeout) {
        DeviceDescription connInfo = createDmgrDescription();
        ConnectionManager<DeviceManager, DeviceManagerClient> cm = new ConnectionManager<DeviceManager, DeviceManagerClient>(
                device, connInfo, new DeviceManagerClient.Factory(), null);
        // Metrics are turned off for this probe, and a null channel list is passed where
        // openConnection passes inet.
        cm.metricsEnabled = false;
        try {
            Object result;
            synchronized (cm) {
                // The connect runs under the manager's monitor. Success returns true, a
                // TException returns false, and the manager is always closed.
                result = cm.connectAndRecord(id, connTimeout, null);
            }
            DeviceManager dm = (DeviceManager) result;
        } catch (TException ex) {
            Log2.warning(TAG, "cannot connect to DeviceManager of device: "
                            + describeDevice(device), null);
            return false;
        } finally {
            cm.close();
        }
        return true;
    }
}
