// Stand-in for the Connect SDK's DiscoveryManager: runs the registered discovery providers and keeps the devices they find, one per address.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    private static DiscoveryManager instance;

    private final Map<Class<? extends SSDPDiscoveryProvider>, SSDPDiscoveryProvider> providers = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    /** Found devices by IP address. */
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private boolean started;

    /**
     * The context is ignored here and not kept, unlike the SDK's init, which hands it to the new
     * manager.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            // This stub throws IllegalStateException, whereas the SDK throws an Error when init
            // was not called first.
            throw new IllegalStateException("DiscoveryManager.init(context) was not called");
        }
        return instance;
    }

    /** Finds serviceClass's devices with providerClass; the service class names its search target in SEARCH_TARGET. */
    public synchronized void registerDeviceService(Class<? extends DeviceService> serviceClass,
                                                   Class<? extends SSDPDiscoveryProvider> providerClass) {
        try {
            SSDPDiscoveryProvider provider = providers.get(providerClass);
            if (provider == null) {
                provider = providerClass.getConstructor(DiscoveryManager.class).newInstance(this);
                providers.put(providerClass, provider);
            }
            // The search target is read from a public static SEARCH_TARGET field of the service
            // class, where the SDK instead calls that class's static discoveryFilter method.
            provider.addSearchTarget((String) serviceClass.getField("SEARCH_TARGET").get(null), serviceClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot register " + serviceClass, e);
        }
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            for (SSDPDiscoveryProvider provider : providers.values()) {
                provider.start();
            }
        }
    }

    /** Stops searching and forgets the devices found, so that the next start reports them again. */
    public synchronized void stop() {
        started = false;
        for (SSDPDiscoveryProvider provider : providers.values()) {
            provider.stop();
        }
        devices.clear();
    }

    /** From a provider: a service answered. */
    public void onServiceFound(ServiceDescription description, Class<? extends DeviceService> serviceClass) {
        DeviceService service;
        try {
            service = serviceClass.getConstructor(ServiceDescription.class).newInstance(description);
        } catch (ReflectiveOperationException e) {
            onDiscoveryFailed(new ServiceCommandError("cannot make " + serviceClass + ": " + e));
            return;
        }
        ConnectableDevice known = devices.get(description.ipAddress);
        ConnectableDevice device = known != null ? known : new ConnectableDevice(description);
        device.addService(service);
        devices.put(description.ipAddress, device);
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                if (known == null) {
                    listener.onDeviceAdded(this, device);
                } else {
                    listener.onDeviceUpdated(this, device);
                }
            }
        });
    }

    /** From a provider: the device at that address stopped answering. */
    public void onServiceLost(String ipAddress) {
        ConnectableDevice device = devices.remove(ipAddress);
        if (device != null) {
            Util.runOnUI(() -> {
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceRemoved(this, device);
                }
            });
        }
    }

    public void onDiscoveryFailed(ServiceCommandError error) {
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                listener.onDiscoveryFailed(this, error);
            }
        });
    }
}
