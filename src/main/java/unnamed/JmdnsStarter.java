/*
 * Brings up multicast DNS discovery on the provider's core. It hands the core the discovery
 * context, that context's store and the explorer callback, and makes sure a service listener
 * exists and a Wi-Fi multicast lock is held. It then opens an instance on the local IP address,
 * starts discovery and publishes the local description. The result goes into provider.started,
 * which also makes later runs return early.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

public final class JmdnsStarter implements Runnable {
    public final JmdnsProvider provider;
    public final DiscoveryContext config;
    public final ExplorerApi callbackHandler;

    @Override
    public final void run() {
        boolean started;
        JmdnsProvider provider = this.provider;
        // When already started, the core keeps its current context, store and callback; nothing is
        // replaced.
        if (provider.started) {
            Log2.info("", "Ignoring start, already started.", null);
            return;
        }
        JmdnsProvider.Core core = provider.core;
        DiscoveryContext context = this.config;
        ExplorerApi explorerApi = this.callbackHandler;
        core.discoveryContext = context;
        core.store = ((DefaultDiscoveryContext) context).store;
        core.explorerApi = explorerApi;
        Log2.info("", "Starting JMDNS", null);
        if (core.serviceListener == null) {
            Log2.info("", "Fresh start, creating JmdnsServiceListener", null);
            core.serviceListener = new JmdnsServiceListener(core.serviceRegistry, core.changeHandler, core.discoveryContext);
        }
        try {
            WifiManager.MulticastLock multicastLock = core.multicastLock;
            // A new lock is created and acquired only when none is held, so repeated starts do not
            // stack acquisitions.
            if (multicastLock == null || !multicastLock.isHeld()) {
                WifiManager.MulticastLock newLock = ((WifiManager) core.appContext.getSystemService(Context.WIFI_SERVICE)).createMulticastLock("");
                core.multicastLock = newLock;
                newLock.acquire();
                Log2.debug("", "Multicast Lock acquired", null);
            }
            core.jmdns = new JmdnsInstance(InetAddress.getByName(NetworkUtil.getLocalIpAddress()));
            core.startDiscovery();
            core.publishDescription(WhisperLinkUtil.createDmgrDescription());
            started = true;
        } catch (IOException e) {
            Log2.error("", "Failed to initialize JMDNS", e);
            core.teardown();
            Log2.recordMetric(null, "JMDNS_START_FAILURE", Log2.Metrics.Type.COUNTER, 1.0d);
            started = false;
        }
        provider.started = started;
    }

    public JmdnsStarter(JmdnsProvider provider, DiscoveryContext config, ExplorerApi callbackHandler) {
        this.provider = provider;
        this.config = config;
        this.callbackHandler = callbackHandler;
    }
}
