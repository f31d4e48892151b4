// WhisperLink's route to a device on one channel (missing piece): the address and port to connect to.
package unnamed;

public class DeviceRoute {
    public String address;
    public int port;

    public DeviceRoute() {
    }

    public DeviceRoute(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public DeviceRoute(DeviceRoute other) { this(other.address, other.port); }

    @Override
    public String toString() { return "[address=" + address + ", port=" + port + "]"; }
}
