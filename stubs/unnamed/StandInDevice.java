// Stand-in for another WhisperLink device, for runs and tests: its device manager ("amzn.dmgr") served on a loopback
// port that the device's "inet" route names.
package unnamed;

import java.net.InetAddress;

public class StandInDevice implements DeviceManager {
    public final Device device = new Device();
    public final StandInServer server;

    public StandInDevice(String uuid, String name) throws TransportException {
        device.uuid = uuid;
        device.deviceName = name;
        server = new StandInServer(null, this).start();
        device.routes.put("inet", new DeviceRoute(InetAddress.getLoopbackAddress().getHostAddress(), server.transport.getPort()));
    }

    @Override
    public Device getDevice(String uuid, boolean refresh) { return device.uuid.equals(uuid) ? device : null; }

    public void stop() { server.stop(); }
}
