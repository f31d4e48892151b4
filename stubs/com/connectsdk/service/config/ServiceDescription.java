// Stand-in for the Connect SDK's ServiceDescription: what discovery and the connection learnt of one service on a device.
package com.connectsdk.service.config;

public class ServiceDescription {
    /** The service's name ("Roku"), set by the service. */
    public String serviceID;
    /** Host and port of the LOCATION the device announced; the service talks to them. */
    public String ipAddress;
    public int port;
    /** From the device description: UDN, friendlyName, modelName. */
    public String UUID;
    public String friendlyName;
    public String modelName;
    /** From the device itself once connected. */
    public String macAddress;
    /** A pairing token; a service that pairs sets it. */
    public String token;

    @Override
    public String toString() {
        return serviceID + " " + friendlyName + " @" + ipAddress + ":" + port;
    }
}
