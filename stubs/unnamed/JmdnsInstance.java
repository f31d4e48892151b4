// WhisperLink's JmDNS instance (missing piece): hands on to jmDNS's own JmDNSImpl on the given address.
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import javax.jmdns.impl.JmDNSImpl;

public class JmdnsInstance extends JmDNSImpl {
    public JmdnsInstance(InetAddress address) throws IOException {
        super(address, null);
    }
}
