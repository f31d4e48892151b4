// Stand-in for the Connect SDK's ConnectableDevice: a device found on the network, with the services that reach it.
package com.connectsdk.device;

import com.connectsdk.core.Util;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectableDevice {
    private final ServiceDescription serviceDescription;
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public String getId() {
        return serviceDescription.UUID;
    }

    public String getFriendlyName() {
        return serviceDescription.friendlyName;
    }

    public String getModelName() {
        return serviceDescription.modelName;
    }

    public String getIpAddress() {
        return serviceDescription.ipAddress;
    }

    public String getServiceId() {
        return serviceDescription.serviceID;
    }

    public String getMacAddress() {
        return serviceDescription.macAddress;
    }

    public List<DeviceService> getServices() {
        return services;
    }

    public void addService(DeviceService service) {
        if (!services.contains(service)) {
            services.add(service);
        }
    }

    public DeviceService getServiceByName(String name) {
        for (DeviceService service : services) {
            if (name.equals(service.getServiceDescription().serviceID)) {
                return service;
            }
        }
        return null;
    }

    /** The first service that has the capability (a service class or a capability interface), or null. */
    public <T> T getCapability(Class<T> capability) {
        for (DeviceService service : services) {
            if (capability.isInstance(service)) {
                return capability.cast(service);
            }
        }
        return null;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isConnected() {
        if (services.isEmpty()) {
            return false;
        }
        for (DeviceService service : services) {
            if (!service.isConnected()) {
                return false;
            }
        }
        return true;
    }

    /** Connects every service; the listeners hear onDeviceReady once all answered, or onConnectionFailed. */
    public void connect() {
        // With no services this stub reports onConnectionFailed; Connect SDK's connect just loops
        // over no services and tells no one.
        if (services.isEmpty()) {
            Util.runOnUI(() -> failed(new ServiceCommandError("no service to connect")));
            return;
        }
        AtomicInteger waiting = new AtomicInteger(services.size());
        // Every service is connected, even one already connected, whereas Connect SDK's connect
        // skips services that report isConnected.
        for (DeviceService service : services) {
            service.connect(new ResponseListener<Object>() {
                @Override
                public void onSuccess(Object object) {
                    if (waiting.decrementAndGet() == 0) {
                        for (ConnectableDeviceListener listener : listeners) {
                            listener.onDeviceReady(ConnectableDevice.this);
                        }
                    }
                }

                @Override
                public void onError(ServiceCommandError error) {
                    if (waiting.getAndSet(-1) > 0) {
                        failed(error);
                    }
                }
            });
        }
    }

    private void failed(ServiceCommandError error) {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onConnectionFailed(this, error);
        }
    }

    public void disconnect() {
        for (DeviceService service : services) {
            service.disconnect();
        }
        Util.runOnUI(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                listener.onDeviceDisconnected(this);
            }
        });
    }

    @Override
    public String toString() {
        return "ConnectableDevice(" + serviceDescription + ")";
    }
}
