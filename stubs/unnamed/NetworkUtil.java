// WhisperLink's network helper (missing piece): this device's address, or the one the "whisperlink.localAddress" property names.
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetworkUtil {
    public static String getLocalIpAddress() throws UnknownHostException {
        String address = System.getProperty("whisperlink.localAddress");
        return address != null ? address : InetAddress.getLocalHost().getHostAddress();
    }
}
