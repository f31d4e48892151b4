// WhisperLink's mDNS explorer (missing piece): whether discovery started, and the JmDNS core that finds and publishes services.
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import javax.jmdns.ServiceInfo;

public class JmdnsProvider {
    /** The mDNS service type WhisperLink devices publish, each under its device's uuid. */
    public static final String SERVICE_TYPE = "_whisperlink._tcp.local.";
    public boolean started;
    public final Core core;

    public JmdnsProvider(Context appContext) {
        core = new Core();
        core.appContext = appContext;
    }

    public static class Core extends ResolveContext {
        public DiscoveryContext discoveryContext;
        public DeviceStore store;
        public ExplorerApi explorerApi;
        public JmdnsServiceListener serviceListener;
        public ServiceContext serviceRegistry;
        public ResolveContext changeHandler = this;
        public WifiManager.MulticastLock multicastLock;
        public Context appContext;

        public void startDiscovery() throws IOException {
            jmdns.addServiceListener(SERVICE_TYPE, serviceListener);
        }

        /** Publishes this device under its uuid, on its "inet" route's port, with the service id as text. */
        public void publishDescription(DeviceDescription description) throws IOException {
            DeviceRoute route = WhisperLinkUtil.getLocalDevice().routes.get("inet");
            jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, WhisperLinkUtil.getLocalUuid(), route == null ? 0 : route.port, "sid=" + description.serviceId));
        }

        public void teardown() {
            if (jmdns != null) {
                jmdns.close();
                jmdns = null;
            }
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
    }
}
