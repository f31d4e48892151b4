// WhisperLink's service manager (missing piece): the process's local device, its channels, the services and features
// registered by class, and the component lists; made on first use.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    public static ServiceManager instance;
    public final LocalDeviceHolder deviceHolder = new LocalDeviceHolder();
    /** ExternalChannel by channel id. */
    public final Map channels = new HashMap();
    public final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    public final ComponentRegistry registry = new ComponentRegistry();
    public PlatformContext platform = new PlatformContext(null);

    public ServiceManager() { channels.put("inet", new ExternalChannel("inet")); }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) instance = new ServiceManagerImpl();
        return instance;
    }

    public String getUuid() { return deviceHolder.device.uuid; }

    public boolean hasService(Class<?> type) { return services.containsKey(type); }

    public <T> T getService(Class<T> type) { return type.cast(services.get(type)); }

    public ExternalChannel getChannel(String channelId) { return (ExternalChannel) channels.get(channelId); }

    public String getAppId() { return platform.getPackageName(); }
}
