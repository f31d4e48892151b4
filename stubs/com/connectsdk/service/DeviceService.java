// Stand-in for the Connect SDK's DeviceService: one way of talking to a device, found by discovery.
package com.connectsdk.service;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.config.ServiceDescription;

public abstract class DeviceService {
    public enum PairingType { NONE }

    protected final ServiceDescription serviceDescription;
    protected volatile boolean connected;

    protected DeviceService(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    /** Reaches the device; the listener hears on the main thread whether it answered. */
    public abstract void connect(ResponseListener<Object> listener);

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + serviceDescription + ")";
    }
}
