// WhisperLink's already-open transport (missing piece): used as it is, with no connection request.
package unnamed;

import org.apache.thrift.transport.TTransport;

public class OpenTransport extends Transport {
    public OpenTransport(TTransport io) { super(io); }
}
